/**
 * Screen dimensions shared statically, defaulting to 240 by 320 pixels.
 */
public final class ScreenSize {
	static int width = 240;
	static int height = 320;
}
