package trier.diagrameditor.svg;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * A graphics state.
 */
public class GraphicsState {
	// default clip rectangle
	private static final Rectangle DEFAULT_CLIP =
		new Rectangle(-5000, -5000, 10000, 10000);
	/**
	 * Dash arrays are passed straight to BasicStroke in pixels and do not grow with line width.
	 */
	private static float[] DOT_PATTERN = { 3, 3 };
	private static float[] DASH_PATTERN = { 6, 3 };
	private static float[] DASHDOT_PATTERN = { 6, 3, 2, 3 };
	private static float[] DASHDOTDOT_PATTERN = { 6, 3, 2, 3, 2, 3 };
	private int lineWidth;
	private int lineStyle;
	private Rectangle clip;
	private Color fgColor;
	private Color bgColor;
	private Font font;
	/**
	 * Stored and returned but never applied to any drawing.
	 */
	private boolean XORMode; // not supported yet.

	/**
	 * Default constructor.
	 */
	public GraphicsState() {
		// Defaults: width 1, solid lines, a large clip, black on white, a default SWT font with
		// no device.
		this(
			1,
			org.eclipse.swt.SWT.LINE_SOLID,
			DEFAULT_CLIP,
			ColorConstants.black,
			ColorConstants.white,
			new Font(null, new FontData()),
			false);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param another
	 *            another graphics state.
	 */
	public GraphicsState(GraphicsState another) {
		this(
			another.lineWidth,
			another.lineStyle,
			another.clip,
			another.fgColor,
			another.bgColor,
			another.font,
			another.XORMode);
	}

	/**
	 * Constructor.
	 * 
	 * @param w
	 *            Line width.
	 * @param s
	 *            Line style.
	 * @param clip
	 *            Clip rectangle.
	 * @param fg
	 *            Foreground color.
	 * @param bg
	 *            Background color.
	 * @param f
	 *            Font.
	 * @param XORMode
	 *            XORMode.
	 */
	public GraphicsState(
		int w,
		int s,
		Rectangle clip,
		Color fg,
		Color bg,
		Font f,
		boolean XORMode) {
		lineWidth = w;
		lineStyle = s;
		// Only the clip is copied; colors and font are shared with the source state.
		this.clip = new Rectangle(clip);
		fgColor = fg;
		bgColor = bg;
		font = f;
		this.XORMode = XORMode;
	}

	/**
	 * @return Returns the clip.
	 */
	public Rectangle getClip() {
		return clip;
	}

	/**
	 * @param rectangle
	 *            The clip to set.
	 */
	public void setClip(Rectangle rectangle) {
		// Keeps a copy, as the constructor does, so later changes by the caller do not show
		// through.
		clip = new Rectangle(rectangle);
	}

	/**
	 * @return Returns the lineStyle.
	 */
	public int getLineStyle() {
		return lineStyle;
	}

	/**
	 * @param i
	 *            The lineStyle to set.
	 */
	public void setLineStyle(int i) {
		lineStyle = i;
	}

	/**
	 * @return Returns the lineWidth.
	 */
	public int getLineWidth() {
		return lineWidth;
	}

	/**
	 * @param i
	 *            The lineWidth to set.
	 */
	public void setLineWidth(int i) {
		lineWidth = i;
	}

	/**
	 * @return Returns the fgColor.
	 */
	public Color getFgColor() {
		return fgColor;
	}

	/**
	 * @param color
	 *            The fgColor to set.
	 */
	public void setFgColor(Color color) {
		fgColor = color;
	}

	/**
	 * @param color
	 *            The bgColor to set.
	 */
	public void setBgColor(Color color) {
		bgColor = color;
	}

	/**
	 * @return Returns the bgColor.
	 */
	public Color getBgColor() {
		return bgColor;
	}

	/**
	 * @return Returns the font.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * @param f
	 *            The font to set.
	 */
	public void setFont(Font f) {
		font = f;
	}

	/**
	 * @return Returns the XORMode.
	 */
	public boolean isXORMode() {
		return XORMode;
	}

	/**
	 * @param b
	 *            The XORMode to set.
	 */
	public void setXORMode(boolean b) {
		XORMode = b;
	}

	/**
	 * 
	 * @return <code>{@link Stroke}</code>.
	 */
	public Stroke getStroke() {
		float w = lineWidth;
		int cap = BasicStroke.CAP_BUTT;
		int join = BasicStroke.JOIN_MITER;
		float m = 1.0f;
		float d = 0.0f;
		switch (lineStyle) {
			// Matches SWT line style constants; the style set by the default constructor must
			// equal one of these to get the line width.
			case org.eclipse.swt.SWT.LINE_SOLID :
				return new BasicStroke(w);
			case org.eclipse.swt.SWT.LINE_DASH :
				return new BasicStroke(
					w,
					cap,
					join,
					m,
					DASH_PATTERN,
					d);
			case org.eclipse.swt.SWT.LINE_DOT :
				return new BasicStroke(
					w,
					cap,
					join,
					m,
					DOT_PATTERN,
					d);
			case org.eclipse.swt.SWT.LINE_DASHDOT :
				return new BasicStroke(
					w,
					cap,
					join,
					m,
					DASHDOT_PATTERN,
					d);
			case org.eclipse.swt.SWT.LINE_DASHDOTDOT :
				return new BasicStroke(
					w,
					cap,
					join,
					m,
					DASHDOTDOT_PATTERN,
					d);
			default :
				// Any unknown style falls back to a 1 pixel solid stroke and ignores lineWidth.
				return new BasicStroke();
		}
	}
}
