// Part of the stand-in backend: the captcha image that api/account/get_captcha serves.
package cn.weltenor.gcmusic.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Stands for the music service's captcha image generator (api/account/get_captcha): draws the
 * digits of a code with a small built-in 3x5 pixel font into a PNG.
 */
final class Captcha {

	/** Rows of each digit, 3 pixels wide and 5 high, read left to right, top to bottom. */
	private static final String[] FONT = {
			"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };
	private static final int[] INK = { 0x1A237E, 0xB71C1C, 0x1B5E20, 0x4A148C, 0x004D40 };
	private static final int SCALE = 6, GAP = 6, MARGIN = 9;

	private Captcha() {
	}

	static String newCode(Random random, int digits) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			code.append((char) ('0' + random.nextInt(10)));
		}
		return code.toString();
	}

	static byte[] png(String code, Random random) throws IOException {
		int w = MARGIN * 2 + code.length() * 3 * SCALE + (code.length() - 1) * GAP;
		int h = MARGIN * 2 + 5 * SCALE;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, 0xF2F2F2);
			}
		}
		for (int i = 0; i < w * h / 40; i++) {
			img.setRGB(random.nextInt(w), random.nextInt(h), 0xB0B0B0);
		}
		for (int i = 0; i < code.length(); i++) {
			String glyph = FONT[code.charAt(i) - '0'];
			int x0 = MARGIN + i * (3 * SCALE + GAP);
			int y0 = MARGIN + random.nextInt(7) - 3;
			int ink = INK[random.nextInt(INK.length)];
			for (int p = 0; p < 15; p++) {
				if (glyph.charAt(p) == '1') {
					for (int dy = 0; dy < SCALE; dy++) {
						for (int dx = 0; dx < SCALE; dx++) {
							img.setRGB(x0 + (p % 3) * SCALE + dx, y0 + (p / 3) * SCALE + dy, ink);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out);
		ImageIO.write(img, "png", stream);
		stream.close();
		return out.toByteArray();
	}
}
