/*
 * Signals a missing method, putting its name in the exception message.
 */
package com.cyrivio.kuira.core.connector

/**
 * Being internal, this type is visible only within this module.
 */
internal class MethodNotFoundException(method: String) : Exception("Method not found: $method")
