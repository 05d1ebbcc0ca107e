/*
 * Stand-in for the native sound-effect processor of an audio library (com.sjb.ap), which ships in
 * no registry: the voice recorder only keeps a field of this type, so it holds no members.
 */
package com.sjb.ap;

public class M1 {
}
