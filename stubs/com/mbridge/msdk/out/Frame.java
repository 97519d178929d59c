// Stand-in for the Mintegral SDK's Frame (a group of campaigns); called members only.
package com.mbridge.msdk.out;

public class Frame {
}
