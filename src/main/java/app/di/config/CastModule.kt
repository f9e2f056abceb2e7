package app.di.config

/**
 * Marker type passed to CastContextProvider; it declares no members.
 */
class CastModule
