package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JTable;

import com.brabeza.ChangeEvent2;

/**
 * Prints the task table's pages laid out with the page setup.
 * STAND-IN for the printer: this machine has none, so where no print service exists the pages go to the JDK's
 * PostScript stream service, into a file beside the document (its name with ".ps"), and the status line says so.
 */
public class PrintService {

    /** Prints the task table of the open document with the page setup. */
    public static void print() {
        ChangeEvent2 doc = AppState.getCurrent();
        // A document is needed for the file name and the window for its table.
        if (doc == null || MainWindow.instance == null) {
            Logger.status(20, Messages.get("noDocument"));
            return;
        }
        PageSetupDialog setup = new PageSetupDialog();
        PageFormat format = pageFormat(setup);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(printable(MainWindow.instance.getTable(), setup, format), format);
        try {
            // With a printer, the user decides in the dialog. Cancelling prints nothing and writes
            // no file.
            if (job.getPrintService() != null) {
                if (job.printDialog()) {
                    job.print();
                }
                return;
            }
            // Without a printer, the first PostScript stream service found writes the pages.
            StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PRINTABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
            if (factories.length == 0) {
                Logger.status(30, Messages.get("noPrintService"));
                return;
            }
            // An existing file of that name is overwritten.
            File file = psFile(doc.getPath());
            // The stream is closed once print returns, so the file is complete when the status
            // line names it.
            try (OutputStream out = new FileOutputStream(file)) {
                job.setPrintService(factories[0].getPrintService(out));
                job.print();
            }
            Logger.status(10, Messages.get("printedToFile") + " " + file.getPath());
        } catch (PrinterException | IOException e) {
            Logger.status(30, Messages.get("printFailed") + " " + e.getMessage());
        }
    }

    /** The file beside the document the PostScript stand-in writes: the document's name with ".ps" for its extension. */
    static File psFile(String documentPath) {
        File doc = new File(documentPath);
        String name = doc.getName();
        // dot > 0 keeps a leading-dot name whole: "plan.xml" gives "plan.ps", ".plan" gives
        // ".plan.ps".
        int dot = name.lastIndexOf('.');
        // The absolute file has a parent even when the path is a bare name.
        return new File(doc.getAbsoluteFile().getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".ps");
    }

    /**
     * The page the setup describes (sizes in points); the default page where it describes no paper, a 1/12 margin where
     * its printable area does not fit.
     */
    static PageFormat pageFormat(PageSetupDialog setup) {
        PageFormat format = new PageFormat();
        double w = setup.getPaperWidth();
        double h = setup.getPaperHeight();
        // A zero or negative size keeps PageFormat's default paper.
        if (w > 0 && h > 0) {
            Paper paper = new Paper();
            paper.setSize(w, h);
            double x = setup.getLeftMargin();
            double y = setup.getTopMargin();
            double iw = setup.getPrintableWidth();
            double ih = setup.getPrintableHeight();
            // The margins must not be negative, and the printable area must lie within the paper.
            if (x >= 0 && y >= 0 && iw > 0 && ih > 0 && x + iw <= w && y + ih <= h) {
                paper.setImageableArea(x, y, iw, ih);
            } else {
                // For 600 x 840 points this gives margins of 50 and 70 and an area of 500 x 700.
                paper.setImageableArea(w / 12, h / 12, w * 5 / 6, h * 5 / 6);
            }
            format.setPaper(paper);
        }
        return format;
    }

    /**
     * The table's pages at the setup's scale: its percent when it has one, else as many pages wide or tall as it asks
     * (never enlarged), else full size. Pages are asked for in order, as a printer job and the preview do.
     */
    static Printable printable(JTable table, PageSetupDialog setup, PageFormat format) {
        Printable pages = table.getPrintable(JTable.PrintMode.NORMAL, null, null);
        double s = scale(table, setup, format);
        return (g, f, i) -> {
            // A clone, so the format the caller passed is left unchanged.
            PageFormat scaled = (PageFormat) f.clone();
            Paper paper = scaled.getPaper();
            // Shrinking the page by s while drawing at scale s fills the real page. At s = 0.5, a
            // 500-point area holds 1000 points of table.
            paper.setSize(paper.getWidth() / s, paper.getHeight() / s);
            paper.setImageableArea(paper.getImageableX() / s, paper.getImageableY() / s,
                    paper.getImageableWidth() / s, paper.getImageableHeight() / s);
            scaled.setPaper(paper);
            // A copy of g, so the scale does not stay on the caller's graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.scale(s, s);
                return pages.print(g2, scaled, i);
            } finally {
                g2.dispose();
            }
        };
    }

    private static double scale(JTable table, PageSetupDialog setup, PageFormat format) {
        // A percent overrides pages wide and tall. 80 gives 0.8.
        if (setup.getScalePercent() > 0) {
            return setup.getScalePercent() / 100.0;
        }
        int header = table.getTableHeader() == null ? 0 : table.getTableHeader().getPreferredSize().height;
        if (setup.getPagesWide() > 0) {
            // Two pages of 500 points for a 2000-point-wide table give 0.5. min keeps a narrow
            // table from growing; max avoids dividing by zero.
            return Math.min(1, setup.getPagesWide() * format.getImageableWidth() / Math.max(1, table.getWidth()));
        }
        // Pages wide wins when both are set. The height here includes the header.
        if (setup.getPagesTall() > 0) {
            return Math.min(1, setup.getPagesTall() * format.getImageableHeight() / Math.max(1, table.getHeight() + header));
        }
        return 1;
    }
}
