package com.renrerio.type

/**
 * A camera picture or preview size in pixels; sizes order by area (then width).
 */
data class CameraSize(val width: Int, val height: Int) : Comparable<CameraSize> {

    fun area(): Int = width * height

    override fun compareTo(other: CameraSize): Int {
        val byArea = area().compareTo(other.area())
        // Equal areas order by width: 1x4 sorts before 2x2, both of area 4.
        return if (byArea != 0) byArea else width.compareTo(other.width)
    }
}
