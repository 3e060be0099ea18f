/*
 * Enum of home-page child block names; ticker is its only value.
 */
package com.belvovia.config;

/**
 * Names of the home page's child blocks.
 */
public enum CategoryType {
	ticker
}
