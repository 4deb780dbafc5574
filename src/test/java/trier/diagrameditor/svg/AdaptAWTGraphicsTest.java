package trier.diagrameditor.svg;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

public class AdaptAWTGraphicsTest {

	private AdaptAWTGraphics graphics = new AdaptAWTGraphics(
			new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());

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
		assertEquals(new Rectangle(1, 2, 3, 4), graphics.getClip(new Rectangle()));
	}
}
