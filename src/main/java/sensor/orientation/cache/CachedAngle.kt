package sensor.orientation.cache

/**
 * Represents a cached angle/distance pair.
 */
class CachedAngle(var angle: Double, var distance: Double)
