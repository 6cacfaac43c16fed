package com.amitshekhar.model;

/**
 * Response type with no fields or methods, used only as a type.
 */
public class UpdateRowResponse {}
