/*
 * Holds one custom permission name, exposed as the nested constant
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.ralsatix.shihaoo;

/**
 * 配置极光需要的权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralsatix.shihaoo.permission.JPUSH_MESSAGE";
    }
}
