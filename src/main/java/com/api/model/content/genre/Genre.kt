/*
 * Empty model type; @Keep stops shrinking from removing or renaming it.
 */
package com.api.model.content.genre

import androidx.annotation.Keep

@Keep
class Genre
