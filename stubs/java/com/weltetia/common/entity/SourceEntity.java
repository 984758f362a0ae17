package com.weltetia.common.entity;

/**
 * Stand-in for the app SDK's page-source tag: where a product page was opened from.
 */
public class SourceEntity {

    public final String sourceType;
    public final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }
}
