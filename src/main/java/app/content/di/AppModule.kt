package app.content.di

/**
 * Empty class; every provider in this package takes an instance as its first argument.
 */
class AppModule
