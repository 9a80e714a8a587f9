package com.gojuno.morton;

/**
 * Stands for com.gojuno.morton.Morton64Exception of gojuno's morton-java (not on Maven Central):
 * the unchecked exception Morton64 throws for dimensions and bits that don't fit in 64 bits.
 */
public class Morton64Exception extends RuntimeException {

    public Morton64Exception(String message) {
        super(message);
    }
}
