package com.melvebex.player.core

/**
 * Debug turns on the player's debug logging (see debug() in com.melvebex.player.exo).
 */
enum class Mode {
    Debug
}
