package trier.diagrameditor.svg;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.svg.SVGDocument;

/**
 * SVG export operation.
 */
public class ExportSVGOperation extends PrintGraphicalViewerOperation {

	/**
	 * Constructor.
	 * @param viewer A <code>{@link GraphicalViewer}</code>.
	 */
	public ExportSVGOperation(GraphicalViewer viewer) {
		// No printer is given; the base class is used only for its print-source preparation, not
		// for printing.
		super(null, viewer);
	}

	/**
	 * Create export stream.
	 * @return A stream of the SVG document.
	 */
	public InputStream createExportStream() throws Exception {
		SVGGraphics2D svgg = createSVGGraphics2D();
		AdaptAWTGraphics g = new AdaptAWTGraphics(svgg);
		// Draws the whole viewer into svgg through the adapter before the document is written out.
		export(svgg, g);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		boolean useCSS = true;
		// The writer is not flushed or closed before the bytes are read; svgg.stream is relied on
		// to flush it.
		Writer out = new OutputStreamWriter(os, "UTF-8");
		svgg.stream(out, useCSS);
		os.close();
		return new ByteArrayInputStream(os.toByteArray());
	}

	/**
	 * perform export operation.
	 * @param svgg an <code>{@link SVGGraphics2D}</code> instance.
	 * @param g an <code>{@link Graphics}</code> instance
	 */
	protected void export(SVGGraphics2D svgg, Graphics g) {
		// Prepare and restore must pair around the paint so the viewer is left as it was.
		super.preparePrintSource();
		setupGraphics(svgg, g, getPrintSource());
		super.getPrintSource().paint(g);
		super.restorePrintSource();
	}

	/**
	 * Create a SVGGraphics2D instance.
	 * @return SVGGraphics2D instance.
	 */
	protected SVGGraphics2D createSVGGraphics2D() {
		DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
		String svgNS = SVGDOMImplementation.SVG_NAMESPACE_URI;
		SVGDocument doc = (SVGDocument) impl.createDocument(svgNS, "svg", null);
		// Create an instance of the SVG Generator.
		SVGGeneratorContext ctx = SVGGeneratorContext.createDefault(doc);
		// Embeds the glyphs used, so text looks the same where the fonts are not installed.
		ctx.setEmbeddedFontsOn(true);
		ctx.setPrecision(3);
		// False makes text be drawn as SVG text elements with fonts, not as shapes.
		return new SVGGraphics2D(ctx, false);
	}

	/**
	 * Set up graphics.
	 * @param svgg a <code>{@link SVGGraphics2D}</code> instance.
	 * @param g a <code>{@link Graphics}</code> instance.
	 * @param f a <code>{@link IFigure}</code> instance.
	 */
	protected void setupGraphics(SVGGraphics2D svgg, Graphics g, IFigure f) {
		g.setForegroundColor(f.getForegroundColor());
		g.setBackgroundColor(f.getBackgroundColor());
		g.setFont(f.getFont());
		Rectangle bounds = f.getBounds();
		int x = bounds.x;
		int y = bounds.y;
		// Moves the figure's top left corner to the origin so it fits in a canvas of its own size.
		g.translate(-x, -y);
		int width = bounds.width;
		int height = bounds.height;
		svgg.setSVGCanvasSize(new Dimension(width, height));
	}

}
