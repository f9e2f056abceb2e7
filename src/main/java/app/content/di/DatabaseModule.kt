package app.content.di

/**
 * Holds no state; providers use it only as a run receiver.
 */
class DatabaseModule {}
