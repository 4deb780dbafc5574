package trier.diagrameditor.svg;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Class to adapt AWT graphics to draw2d graphics.
 */
public class AdaptAWTGraphics extends Graphics {
	/**
	 * Adapter that replays draw2d calls on an AWT Graphics2D, so a figure can paint itself onto
	 * any Java2D target such as an SVG generator.
	 */
	private static final Logger logger =
		Logger.getLogger(AdaptAWTGraphics.class.getName());

	/**
	 * Shared by every instance; drawImage takes its interpolation for the scaling op of each image.
	 */
	private static final AffineTransformOp OP;
	private Graphics2D g;
	/**
	 * Holds copies of saved states; the constructor pushes one so restoreState always has a state
	 * to peek at.
	 */
	private Stack stack = new Stack();
	/**
	 * Cache from SWT image to converted BufferedImage, keyed by the SWT image object; entries are
	 * never removed while this adapter lives.
	 */
	private Map images = new HashMap();
	/**
	 * Mirror of the draw2d state; every setter changes this and then calls updateGraphics to copy
	 * it onto g.
	 */
	private GraphicsState currentState = new GraphicsState();
	/**
	 * Foreground color saved by prepareBgColor and put back by restoreBgColor; fill calls must not
	 * nest or the saved color is lost.
	 */
	private Color backupColor;

	/*
	 * Shared image op; each image drawn gets its own scale with this op's interpolation.
	 */
	static {
		// Nearest neighbour keeps image pixels sharp when scaled rather than blending them.
		OP = new AffineTransformOp(new AffineTransform(), AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	}

	/**
	 * @param g the AWT graphics to draw on.
	 */
	public AdaptAWTGraphics(Graphics2D g) {
		this.g = g;
		// Saves the default state as the stack base so that a later popState/restoreState has
		// something to fall back to.
		pushState();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#clipRect(Rectangle)
	 */
	public void clipRect(Rectangle r) {
		logger.debug(r);
		// The clip is only recorded here; updateGraphics never passes it to g, so AWT drawing is
		// not clipped by it.
		currentState.setClip(r);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawLine(int, int, int, int)
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		logger.debug("x1=" + x1
			+ ", y1=" + y1
			+ ", x2=" + x2
			+ ", y2=" + y2);
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawRectangle(int, int, int, int)
	 */
	public void drawRectangle(int x, int y, int width, int height) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + width
			+ ", height=" + height);
		g.drawRect(x, y, width, height);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillRectangle(int, int, int, int)
	 */
	public void fillRectangle(int x, int y, int width, int height) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + width
			+ ", height=" + height);
		// draw2d fills with the background color but AWT fills with the current color, so the
		// color is swapped for the fill and put back after.
		prepareBgColor();
		g.fillRect(x, y, width, height);
		restoreBgColor();

	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawRoundRectangle(Rectangle, int, int)
	 */
	public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		logger.debug("r=" + r
			+ ", arcWidth=" + arcWidth
			+ ", arcHeight=" + arcHeight);
		g.drawRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillRoundRectangle(Rectangle, int, int)
	 */
	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		logger.debug("r=" + r
			+ ", arcWidth=" + arcWidth
			+ ", arcHeight=" + arcHeight);
		prepareBgColor();
		g.fillRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
		restoreBgColor();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawOval(int, int, int, int)
	 */
	public void drawOval(int x, int y, int w, int h) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + w
			+ ", height=" + h);
		g.drawOval(x, y, w, h);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillOval(int, int, int, int)
	 */
	public void fillOval(int x, int y, int w, int h) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + w
			+ ", height=" + h);
		prepareBgColor();
		g.fillOval(x, y, w, h);
		restoreBgColor();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawArc(int, int, int, int, int, int)
	 */
	public void drawArc(
		int x,
		int y,
		int w,
		int h,
		int offset,
		int length) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + w
			+ ", height=" + h);
		g.drawArc(x, y, w, h, offset, length);

	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillArc(int, int, int, int, int, int)
	 */
	public void fillArc(
		int x,
		int y,
		int w,
		int h,
		int offset,
		int length) {
		logger.debug("x=" + x
			+ ", y=" + y
			+ ", width=" + w
			+ ", height=" + h);
		prepareBgColor();
		g.fillArc(x, y, w, h, offset, length);
		restoreBgColor();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawPolygon(PointList)
	 */
	public void drawPolygon(PointList points) {
		// Both arrays must hold at least points.size() entries because toPointArray fills every
		// index up to that count.
		int size = points.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		toPointArray(points, xPoints, yPoints);
		g.drawPolygon(xPoints, yPoints, size);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawPolyline(PointList)
	 */
	public void drawPolyline(PointList points) {
		int size = points.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		toPointArray(points, xPoints, yPoints);
		g.drawPolyline(xPoints, yPoints, size);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillPolygon(PointList)
	 */
	public void fillPolygon(PointList points) {
		int size = points.size();
		int[] xPoints = new int[size];
		int[] yPoints = new int[size];
		prepareBgColor();
		toPointArray(points, xPoints, yPoints);
		g.fillPolygon(xPoints, yPoints, size);
		restoreBgColor();
	}

	/**
	 * @param points
	 * @param xPoints
	 * @param yPoints
	 */
	private void toPointArray(PointList points, int[] xPoints, int[] yPoints) {
		int size = points.size();
		for (int i = 0; i < size; i++) {
			Point p = points.getPoint(i);
			xPoints[i] = p.x;
			yPoints[i] = p.y;
		}
	}

	/**
	 * @param srcImage
	 * @return a <code>BufferedImage</code>.
	 */
	private BufferedImage getImage(Image srcImage) {
		// Converts each SWT image once; later draws of the same image reuse the cached copy.
		if (!images.containsKey(srcImage)) {
			images.put(srcImage, createImage(srcImage));
		}
		return (BufferedImage) images.get(srcImage);
	}

	/**
	 * @param srcImage A <code>{@link Image}</code>
	 * @return A <code>BufferedImage</code>.
	 */
	private BufferedImage createImage(Image srcImage) {
		// Reads every pixel through the palette, so both direct and indexed SWT images come out as
		// ARGB.
		ImageData src = srcImage.getImageData();
		int width = srcImage.getBounds().width;
		int height = srcImage.getBounds().height;
		BufferedImage dstImage =
			new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		WritableRaster dst = dstImage.getRaster();
		// Each pixel is written as {R, G, B, A}, matching the band order of TYPE_INT_ARGB's
		// raster.
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int[] pixel = getPixel(src, x, y);
				dst.setPixel(x, y, pixel);
			}
		}
		return dstImage;
	}

	/**
	 * Get pixel formatted as <code>{R, G, B, A}</code>
	 * @param src the image data
	 * @param x the x position
	 * @param y the y position.
	 * @return an integer array of <code>{R, G, B, A}</code>.
	 */
	private int[] getPixel(ImageData src, int x, int y) {
		PaletteData palette = src.palette;
		int pixel = src.getPixel(x, y);
		RGB rgb = palette.getRGB(pixel);
		int[] pixels = new int[4];
		pixels[0] = rgb.red;
		pixels[1] = rgb.green;
		pixels[2] = rgb.blue;
		// SWT gives 255 for images without transparency, so such pixels come out opaque.
		pixels[3] = src.getAlpha(x, y);
		return pixels;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Graphics#drawString(java.lang.String, int, int)
	 */
	public void drawString(String s, int x, int y) {
		logger.debug("text=" + s
			+ ", x=" + x
			+ ", y=" + y);
		// draw2d places text by its top edge while AWT uses the baseline, so y is moved down by
		// two thirds of the font size; a 15 point font shifts it by 10.
		y += (int) (g.getFont().getSize() / 3.0 * 2.0);
		g.drawString(s, x, y);
	}



	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Graphics#drawText(java.lang.String, int, int)
	 */
	public void drawText(String s, int x, int y) {
		logger.debug("text=" + s
			+ ", x=" + x
			+ ", y=" + y);
		drawString(s, x, y);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Graphics#fillString(java.lang.String, int, int)
	 */
	public void fillString(String s, int x, int y) {
		logger.debug("text=" + s
			+ ", x=" + x
			+ ", y=" + y);
		drawString(s, x, y);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Graphics#fillText(java.lang.String, int, int)
	 */
	public void fillText(String s, int x, int y) {
		logger.debug("text=" + s
			+ ", x=" + x
			+ ", y=" + y);
		drawString(s, x, y);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawImage(Image, int, int, int, int, int, int, int, int)
	 */
	public void drawImage(
		Image srcImage,
		int sx,
		int sy,
		int sw,
		int sh,
		int dx,
		int dy,
		int dw,
		int dh) {
		logger.debug("srcImage=" + srcImage);
		BufferedImage dstImage = getImage(srcImage);
		// The subimage shares pixels with the cached image, so the cache entry is not altered by
		// the scaling below.
		dstImage = dstImage.getSubimage(sx, sy, sw, sh);
		// Scale factor from source to target size, e.g. sw=20 and dw=40 gives 2.0; a zero sw or sh
		// gives an infinite or NaN scale.
		double xx = ((double) dw) / (double) sw;
		double yy = ((double) dh) / (double) sh;
		// getTransform only hands out a copy, so the scale goes into a new op for this image.
		AffineTransformOp op = new AffineTransformOp(
			AffineTransform.getScaleInstance(xx, yy), OP.getInterpolationType());
		g.drawImage(dstImage, op, dx, dy);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawImage(Image, int, int)
	 */
	public void drawImage(Image srcImage, int x, int y) {
		int rw = srcImage.getBounds().width;
		int rh = srcImage.getBounds().height;
		drawImage(srcImage, 0, 0, rw, rh, x, y, rw, rh);
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#fillGradient(int, int, int, int, boolean)
	 */
	public void fillGradient(
		int x,
		int y,
		int w,
		int h,
		boolean vertical) {
		logger.warn("not implemented.");
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#drawFocus(int, int, int, int)
	 */
	public void drawFocus(int x, int y, int w, int h) {
		logger.warn("not implemented.");
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getClip(Rectangle)
	 */
	public Rectangle getClip(Rectangle rect) {
		logger.debug(rect);
		logger.debug(currentState.getClip());
		// Copies the stored clip into the caller's rectangle rather than handing out the internal
		// one.
		rect.setBounds(currentState.getClip());
		return rect;
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setClip(Rectangle)
	 */
	public void setClip(Rectangle r) {
		logger.debug("r=" + r);
		currentState.setClip(r);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getForegroundColor()
	 */
	public org.eclipse.swt.graphics.Color getForegroundColor() {
		logger.debug("");
		// Read from g, which updateGraphics keeps in step with currentState.
		return toSWTColor(g.getColor());
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setForegroundColor(Color)
	 */
	public void setForegroundColor(org.eclipse.swt.graphics.Color rgb) {
		logger.debug(rgb);
		currentState.setFgColor(rgb);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getBackgroundColor()
	 */
	public org.eclipse.swt.graphics.Color getBackgroundColor() {
		logger.debug("");
		return toSWTColor(g.getBackground());
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setBackgroundColor(Color)
	 */
	public void setBackgroundColor(org.eclipse.swt.graphics.Color rgb) {
		logger.debug(rgb);
		currentState.setBgColor(rgb);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getFontMetrics()
	 */
	public FontMetrics getFontMetrics() {
		logger.warn("not implemented.");
		return null;
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getFont()
	 */
	public Font getFont() {
		logger.debug("");
		return currentState.getFont();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setFont(Font)
	 */
	public void setFont(Font font) {
		logger.debug(font);
		currentState.setFont(font);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getLineStyle()
	 */
	public int getLineStyle() {
		logger.debug("");
		return currentState.getLineStyle();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setLineStyle(int)
	 */
	public void setLineStyle(int style) {
		logger.debug("style=" + style);
		currentState.setLineStyle(style);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getLineWidth()
	 */
	public int getLineWidth() {
		logger.debug("");
		return currentState.getLineWidth();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setLineWidth(int)
	 */
	public void setLineWidth(int width) {
		logger.debug("width=" + width);
		currentState.setLineWidth(width);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#getXORMode()
	 */
	public boolean getXORMode() {
		logger.debug("");
		return currentState.isXORMode();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#setXORMode(boolean)
	 */
	public void setXORMode(boolean b) {
		logger.debug("mode =" + b);
		currentState.setXORMode(b);
		updateGraphics();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#popState()
	 */
	public void popState() {
		logger.debug("");
		// Restores the state that the matching pushState saved, then discards it; popping the
		// base state left by the constructor empties the stack.
		restoreState();
		stack.pop();
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#pushState()
	 */
	public void pushState() {
		logger.debug("");
		stack.push(new GraphicsState(currentState));
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#restoreState()
	 */
	public void restoreState() {
		logger.debug("");
		// Works on a copy, so later setters do not change the saved state on the stack.
		currentState = new GraphicsState(peekState());
		updateGraphics();
	}

	/**
	 * @return the state on top of the stack.
	 */
	private GraphicsState peekState() {
		return (GraphicsState) stack.peek();
	}

	/**
	 * Apply the current state to the AWT graphics.
	 */
	private void updateGraphics() {
		logger.debug(currentState);
		// Every setter calls this, so all of color, background, stroke and font are reapplied on
		// each change.
		g.setColor(toAWTColor(currentState.getFgColor()));
		g.setBackground(toAWTColor(currentState.getBgColor()));
		g.setStroke(currentState.getStroke());
		g.setFont(toAWTFont(currentState.getFont()));
	}

	/**
	 * @see org.eclipse.draw2d.Graphics#scale(double)
	 */
	public void scale(double amount) {
		logger.debug("amount=" + amount);
		g.scale(amount, amount);
	}


	/**
	 * @see org.eclipse.draw2d.Graphics#translate(int, int)
	 */
	public void translate(int dx, int dy) {
		logger.debug("dx=" + dx + ", dy=" + dy);
		g.translate(dx, dy);
	}

	
	public void dispose(){
		g.dispose();
	}

	/**
	 * Convert <code>{@link org.eclipse.swt.graphics.Color}</code> to <code>{@link java.awt.Color}</code>
	 * @param color An swt color.
	 * @return An awt color.
	 */
	private Color toAWTColor(org.eclipse.swt.graphics.Color color) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		return new Color(r, g, b);
	}

	private org.eclipse.swt.graphics.Color toSWTColor(Color color) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		return new org.eclipse.swt.graphics.Color(null, r, g, b);
	}

	/**
	 * Convert 
	 * <code>{@link org.eclipse.draw2d.geometry.Rectangle}</code> to 
	 * <code>{@link java.awt.Rectangle}</code>
	 * @param rectangle An swt rectangle.
	 * @return An awt rectangle.
	 */
	private java.awt.Rectangle toAWTRectangle(Rectangle rectangle) {
		int x = rectangle.x;
		int y = rectangle.y;
		int w = rectangle.width;
		int h = rectangle.height;
		return new java.awt.Rectangle(x, y, w, h);
	}

	/**
	 * Convert 
	 * <code>{@link java.awt.Rectangle}</code> to 
	 * <code>{@link org.eclipse.draw2d.geometry.Rectangle}</code>
	 * @param rectangle An awt rectangle.
	 * @return An swt rectangle.
	 */
	private Rectangle toSWTRectangle(java.awt.Rectangle rectangle) {
		int x = rectangle.x;
		int y = rectangle.y;
		int w = rectangle.width;
		int h = rectangle.height;
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Convert <code>{@link org.eclipse.swt.graphics.Font}</code> to <code>{@link java.awt.Font}</code>
	 * @param f An swt font.
	 * @return An awt font.
	 */
	private java.awt.Font toAWTFont(Font f) {
		String name = f.getFontData()[0].getName();
		// SWT font height is in points; it is scaled by 3/2 for the AWT size, so 10 becomes 15.
		int height = (int) ((f.getFontData()[0].getHeight() / 2.0) * 3.0);
		int style = toAWTFontStyle(f.getFontData()[0].getStyle());
		return new java.awt.Font(name, style, height);
	}

	/**
	 * Convert font style from <code>{org.eclipse.swt.graphics.Graphics}</code> to <code>{@link java.awt.Graphics}</code>
	 * @param swtStyle A int constant of swt
	 * @return An int constant of awt
	 */
	private int toAWTFontStyle(int swtStyle){
		int awtStyle = 0;
		// Only BOLD and ITALIC carry over; any other SWT style bits are dropped.
		if((swtStyle & org.eclipse.swt.SWT.BOLD) == org.eclipse.swt.SWT.BOLD){
			awtStyle = awtStyle | java.awt.Font.BOLD;
		}
		if((swtStyle & org.eclipse.swt.SWT.ITALIC) == org.eclipse.swt.SWT.ITALIC){
			awtStyle = awtStyle | java.awt.Font.ITALIC;
		}
		return awtStyle;
	}
	
	/**
	 * Convert font style from <code>{@link java.awt.Graphics}</code> to <code>{org.eclipse.swt.graphics.Graphics}</code> 
	 * @param awtStyle A int constant of awt
	 * @return An int constant of swt
	 */
	private int toSWTFontStyle(int awtStyle){
		int swtStyle = 0;
		if((awtStyle & java.awt.Font.BOLD) == java.awt.Font.BOLD){
			swtStyle = swtStyle | org.eclipse.swt.SWT.BOLD;
		}
		if((awtStyle & java.awt.Font.ITALIC) == java.awt.Font.ITALIC){
			swtStyle = swtStyle | org.eclipse.swt.SWT.ITALIC;
		}
		return swtStyle;
	}
	
	
	/**
	 * Prepare background color.
	 */
	private void prepareBgColor(){
		// Pairs with restoreBgColor; the two must wrap each fill.
		backupColor = g.getColor();
		g.setColor(g.getBackground());
	}
	
	/**
	 * Restore foreground color.
	 */
	private void restoreBgColor(){
		g.setColor(backupColor);
	}
}
