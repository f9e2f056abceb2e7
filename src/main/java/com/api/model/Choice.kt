package com.api.model

/**
 * ENUM TO STORE CHOICES MADE BY THE USER / PERSON
 */
enum class Choice {
    /**
     * Only two constants, so an undecided answer needs a nullable Choice.
     */
    YES,
    NO
}
