// Stand-in for the FaceUnity beauty SDK, which cannot be had here: only the members the app calls.
package com.faceunity.nama.g;

public class a {
}
