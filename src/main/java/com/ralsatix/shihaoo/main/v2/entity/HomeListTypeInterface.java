package com.ralsatix.shihaoo.main.v2.entity;

/**
 * Entry of the mall home list (MultiTypeAdapter): its type value is the adapter's view type.
 */
public interface HomeListTypeInterface {
    Type getType();
    enum Type {
        CAREFULLY_CHOSEN(1), TITLE(2), OLD_HOME(3);
        public final int value;
        Type(int value) { this.value = value; }
    }
}
