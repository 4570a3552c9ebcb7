package com.brarator.asp.cherry.http

/**
 * Verification status
 */
enum class ValidationStatus {
    // Undetermined
    NONE,
    // Verification success
    VALID,
    // Verification timeout
    TIMEOUT,
    // Failed to verify
    FAIL
}
