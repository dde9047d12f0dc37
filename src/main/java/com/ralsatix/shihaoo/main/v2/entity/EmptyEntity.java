package com.ralsatix.shihaoo.main.v2.entity;

/**
 * Stands for a response whose data the caller does not read.
 */
public class EmptyEntity {
}
