package com.renrerio.util

import com.renrerio.type.CameraSize

class SizeSelector(private val sizes: Array<CameraSize>) {

    /**
     * Finds the smallest size whose width and height are at least those of [target].
     * Falls back to the smallest size if none is large enough.
     */
    fun findSmallestLargerThan(target: CameraSize): CameraSize {
        // The sort works in place on the array passed to the constructor, so callers see its order
        // change; it needs CameraSize to be Comparable, and an empty array throws on first().
        sizes.sort() // order sizes from smallest to largest
        var smallestArea = Int.MAX_VALUE
        // If no size reaches target, this first element of the sorted array is what gets returned.
        var smallestLarger = sizes.first()
        for (s in sizes) {
            // discard sizes that are smaller than target
            if (s.width < target.width || s.height < target.height) continue
            val area = s.area()
            if (area < smallestArea) {
                smallestArea = area
                smallestLarger = s
            }
        }
        return smallestLarger
    }

    /**
     * Finds a size with the closest total area to target (in pixels).
     */
    fun findClosestByArea(targetArea: Int): CameraSize {
        sizes.sort()
        var nearest = sizes.first()
        for (s in sizes) {
            val delta = s.area() - targetArea
            // Only a strictly smaller distance replaces the current pick, so on a tie the earlier
            // size in sorted order is kept.
            if (Math.abs(delta) < Math.abs(nearest.area() - targetArea)) {
                nearest = s
            }
        }
        return nearest
    }

}
