/*
 * Checks AdaptAWTGraphics drawing onto the AWT graphics of a 4×4 RGB image: scaled images, saved
 * state and clip copying.
 */
package trier.diagrameditor.svg;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.Test;

public class AdaptAWTGraphicsTest {

	private BufferedImage target = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);

	private AdaptAWTGraphics graphics = new AdaptAWTGraphics(target.createGraphics());

	@Test
	public void imageIsScaledToItsTargetSize() {
		// Masks are red, green, blue, so 0xffffff is white; only scaling the 2×2 source to 4×4
		// reaches pixel (3,3).
		ImageData white = new ImageData(2, 2, 24, new PaletteData(0xff0000, 0xff00, 0xff));
		white.setPixels(0, 0, 4, new int[] { 0xffffff, 0xffffff, 0xffffff, 0xffffff }, 0);
		Image image = new Image(null, white);
		graphics.drawImage(image, 0, 0, 2, 2, 0, 0, 4, 4);
		image.dispose();
		// getRGB sets the alpha byte, so only the low 24 bits are compared.
		assertEquals(0xffffff, target.getRGB(3, 3) & 0xffffff);
	}

	@Test
	public void popStateRestoresTheStateItsPushSaved() {
		graphics.setForegroundColor(ColorConstants.red);
		graphics.pushState();
		graphics.setForegroundColor(ColorConstants.blue);
		graphics.popState();
		assertEquals(ColorConstants.red.getRGB(), graphics.getForegroundColor().getRGB());
	}

	@Test
	public void clipIsKeptAsACopy() {
		Rectangle clip = new Rectangle(1, 2, 3, 4);
		graphics.setClip(clip);
		clip.x = 50;
		// getClip fills and returns the given rectangle; moving the original's x afterwards must
		// not show.
		assertEquals(new Rectangle(1, 2, 3, 4), graphics.getClip(new Rectangle()));
	}
}
