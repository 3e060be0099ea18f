package com.belvovia.config;

/**
 * Type of UrlHelper's network helper field, which nothing sets.
 */
public class NetworkHelper {
}
