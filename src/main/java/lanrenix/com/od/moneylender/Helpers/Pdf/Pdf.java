/*
 * Collects the text of a payment receipt through setters, then Build writes it as a narrow
 * one-column table into a PDF under external storage, named after the receipt number. Every field
 * is a String that is printed as given, so formatting such as money or dates must be done by the
 * caller before setting it. Set the fields, especially numRecibo, before calling Build, because a
 * field never set stays null. In the labelled rows a null field prints as the text "null", and a
 * null numRecibo names the file "null.pdf". The static IsPdf and GetFilePath rebuild the same
 * folder path so other code can check for or open a receipt already written.
 */
package lanrenix.com.od.moneylender.Helpers.Pdf;

import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Clase Pdf encargada de la creación del recibo de pago
 * en un documento PDF.
 * */
public class Pdf {

    /**
     * Header lines printed centered at the top of the receipt, in this order: company name,
     * greeting, rnc, then phone.
     */
    private String nombreEmpresa, saludo, rnc, telefono;
    /**
     * Receipt and loan details. numRecibo also names the output file, and numeroCuotas and
     * valorCuota are joined into a single "Condicion" row.
     */
    private String titulo, numRecibo, fecha, numPrestamo, hora, nombreCliente, numeroCuotas, valorCuota;
    /**
     * Payment amounts, free-text concept and note, and the collector's name; each prints on its
     * own row, below the loan details.
     */
    private String efectivoPagado, moraPagada, balanceAtual, concepto, frecuencia, nota, nomreCobrador;

    /**
     * Los metodos o  "setters" de la clase.
     * Envian informacion a esta clase,
     * en lugar de obtener informacion
     * de otras entidades.
     * */
    public void setTitulo(String titulo) {
        // Printed on its own row, after the four centered header rows and two blank spacer rows.
        this.titulo = titulo;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public void setSaludo(String saludo) {
        this.saludo = saludo;
    }

    public void setRnc(String rnc) {
        this.rnc = rnc;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setFrecuencia(String frecuencia) {
        this.frecuencia = frecuencia;
    }

    /**
     * Besides being printed, this value becomes the file name in Build, so it must be set before
     * Build and should be valid in a file name.
     */
    public void setNumRecibo(String numRecibo) {
        this.numRecibo = numRecibo;
    }

    public void setNumPrestamo(String numPrestamo) {
        this.numPrestamo = numPrestamo;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public void setNumeroCuotas(String numeroCuotas) {
        this.numeroCuotas = numeroCuotas;
    }

    public void setValorCuota(String valorCuota) {
        this.valorCuota = valorCuota;
    }

    public void setEfectivoPagado(String efectivoPagado) {
        this.efectivoPagado = efectivoPagado;
    }

    public void setMoraPagada(String moraPagada) {
        this.moraPagada = moraPagada;
    }

    public void setBalanceAtual(String balanceAtual) {
        this.balanceAtual = balanceAtual;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public void setNomreCobrador(String nomreCobrador) {
        this.nomreCobrador = nomreCobrador;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    /**
     * Writes the same receipt as CreateTable, but as full-width paragraphs added straight to the
     * document, with no table, borders or credits row. Empty-string paragraphs stand in for the
     * spacer cells.
     */
    private void CustomDocumento(Document document) throws DocumentException{

        Paragraph parrafoEmpresa = new Paragraph(nombreEmpresa);
        parrafoEmpresa.setAlignment(Element.ALIGN_CENTER);
        document.add(parrafoEmpresa);

        Paragraph parrafoSaludo = new Paragraph(saludo);
        parrafoEmpresa.setAlignment(Element.ALIGN_CENTER);
        document.add(parrafoSaludo);

        Paragraph parrafoRnc = new Paragraph(rnc);
        parrafoEmpresa.setAlignment(Element.ALIGN_CENTER);
        document.add(parrafoRnc);

        Paragraph tel = new Paragraph(telefono);
        parrafoEmpresa.setAlignment(Element.ALIGN_CENTER);
        document.add(tel);

        Paragraph title = new Paragraph(titulo);
        document.add(title);

        // Receipt number and date share one line, e.g. numRecibo "125" and fecha "01/02" give
        // "Recibo #:125  Fecha: 01/02".
        Paragraph rece = new Paragraph("Recibo #:" + numRecibo + "  Fecha: " + fecha);
        document.add(rece);

        Paragraph presta = new Paragraph("Prestamo:" + numPrestamo + "  Hora: " + hora);
        document.add(presta);

        Paragraph name = new Paragraph(nombreCliente);
        document.add(name);

        // With numeroCuotas "10" and valorCuota "500.00" this reads "Condicion:10 cuotas de
        // $500.00".
        Paragraph frec = new Paragraph("Condicion:"+numeroCuotas+" cuotas de $" +valorCuota);
        document.add(frec);

        Paragraph vacio1 = new Paragraph("");
        document.add(vacio1);

        Paragraph vacio2 = new Paragraph("");
        document.add(vacio2);

        // The dots and spaces after each label are fixed text meant to line amounts up by eye.
        // Nothing pads the values, so long amounts are not aligned.
        Paragraph ep = new Paragraph("Efectivo pagado.....:      " + efectivoPagado);
        document.add(ep);

        Paragraph parrafoMora = new Paragraph("Mora pagada.........:      " + moraPagada);
        document.add(parrafoMora);

        Paragraph vacio3 = new Paragraph("");
        document.add(vacio3);

        Paragraph vacio4 = new Paragraph("");
        document.add(vacio4);

        Paragraph parrafoConcepto = new Paragraph( concepto );
        document.add(parrafoConcepto);

        Paragraph vacio5 = new Paragraph("");
        document.add(vacio5);

        Paragraph vacio6 = new Paragraph("");
        document.add(vacio6);

        Paragraph balance = new Paragraph("Balance actual......:       " + balanceAtual);
        document.add(balance);

        Paragraph vacio7 = new Paragraph("");
        document.add(vacio7);

        Paragraph nombreCob = new Paragraph("Cobrador: " + nomreCobrador);
        document.add(nombreCob);

        Paragraph notaPie = new Paragraph( nota );
        document.add(notaPie);

    }

    /**
     * Builds the receipt as a single-column table at 45% of the page width, so each cell is one
     * row of a narrow strip. Every cell has its border removed, which makes the result read as
     * plain lines of text rather than a grid.
     */
    private void CreateTable(Document document) throws DocumentException
    {
        PdfPTable tabla = new PdfPTable(1);
        tabla.setWidthPercentage(45);

        // One borderless empty cell is reused for every spacer row below; each addCell of it adds
        // one blank row.
        PdfPCell celdaVacia = new PdfPCell(new Phrase(""));
        celdaVacia.setBorder(Rectangle.NO_BORDER);

        PdfPCell Empresa = new PdfPCell(new Phrase(nombreEmpresa));
        Empresa.setBorder(Rectangle.NO_BORDER);
        // The four header rows are centered. All rows below keep the default left alignment.
        Empresa.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabla.addCell(Empresa);

        PdfPCell Saludo = new PdfPCell(new Phrase(saludo));
        Saludo.setBorder(Rectangle.NO_BORDER);
        Saludo.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabla.addCell(Saludo);

        PdfPCell celdaRnc = new PdfPCell(new Phrase(rnc));
        celdaRnc.setBorder(Rectangle.NO_BORDER);
        celdaRnc.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabla.addCell(celdaRnc);

        PdfPCell celdaTelefono = new PdfPCell(new Phrase(telefono));
        celdaTelefono.setBorder(Rectangle.NO_BORDER);
        celdaTelefono.setHorizontalAlignment(Element.ALIGN_CENTER);
        tabla.addCell(celdaTelefono);

        // Two blank rows separate the centered header from the title.
        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        PdfPCell celdaTitulo = new PdfPCell(new Phrase(titulo));
        celdaTitulo.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(celdaTitulo);

        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        // This label differs slightly from CustomDocumento ("Recibo  #:" with two spaces, "Hora
        // :" below), so changes to the text must be made in both methods.
        PdfPCell recivo = new PdfPCell(new Phrase("Recibo  #:" + numRecibo + "  Fecha: " + fecha));
        recivo.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(recivo);

        PdfPCell prestamo = new PdfPCell(new Phrase("Prestamo:" + numPrestamo + "  Hora  : " + hora));
        prestamo.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(prestamo);

        PdfPCell nombreClient = new PdfPCell(new Phrase(nombreCliente ));
        nombreClient.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(nombreClient);

        tabla.addCell(celdaVacia);

        // The same string as in CustomDocumento, e.g. "Condicion:10 cuotas de $500.00".
        PdfPCell fraccion = new PdfPCell(new Phrase("Condicion:"+numeroCuotas+" cuotas de $" +valorCuota));
        fraccion.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(fraccion);

        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        // Spacing in this label and the mora label differs slightly from CustomDocumento, so edit
        // the padding in both places.
        PdfPCell efectivo = new PdfPCell(new Phrase("Efectivo pagado.....:      " + efectivoPagado));
        efectivo.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(efectivo);

        PdfPCell celdaMora = new PdfPCell(new Phrase("Mora pagada..........:      " + moraPagada));
        celdaMora.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(celdaMora);

        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        PdfPCell celdaConcepto = new PdfPCell(new Phrase( concepto ));
        celdaConcepto.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(celdaConcepto);

        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        PdfPCell balanceAt = new PdfPCell(new Phrase("Balance actual.......:       " + balanceAtual));
        balanceAt.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(balanceAt);

        tabla.addCell(celdaVacia);
        tabla.addCell(celdaVacia);

        PdfPCell nombreCobrador = new PdfPCell(new Phrase("Cobrador: " + nomreCobrador));
        nombreCobrador.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(nombreCobrador);

        PdfPCell celdaNota = new PdfPCell(new Phrase( nota ));
        celdaNota.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(celdaNota);

        tabla.addCell(celdaVacia);

        // Fixed credits line, always the last row of the table.
        PdfPCell celdaCreditos = new PdfPCell(new Phrase("Build by LenderMob"));
        celdaCreditos.setBorder(Rectangle.NO_BORDER);
        tabla.addCell(celdaCreditos);

        // The table reaches the document only here, once every row has been added; the document
        // must already be open.
        document.add(tabla);
    }

    /**
     * Metodo que se encarga de construir el documento.
     * Asi como darle el nombre de asignado para
     * identificarlo como recibo.
     * */
    public void Build(){
        // Created outside the try so that the close call below runs on both the success and the
        // exception paths.
        Document document = new Document();
        try {
            // The file name comes from numRecibo, e.g. "125" gives 125.pdf in the folder from
            // GetPath, which creates the folder if it is missing.
            File file = CreateFile( numRecibo );
            // A FileNotFoundException here, when the file cannot be opened for writing, skips open
            // and the table. Both exception types are only printed, so callers cannot tell that
            // the write failed except by checking IsPdf.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsolutePath()));
            document.open();
            CreateTable(document);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Closing the document finishes the PDF and releases the stream given to PdfWriter.
        document.close();
    }

    /**
     * Metodo encargado de crear el archivo
     * con el nombre que le fue asignado
     * */
    private File CreateFile(String file){
        File directorio =  GetPath();

        if(directorio != null){
            // Appends the extension, so "125" becomes "125.pdf" inside the folder.
            File archivo = new File( directorio,(file+".pdf") );
            return archivo;
        }
        return null;
    }

    /**
     * Metodo encargado de crear el camino
     * para escribir el archivo
     * */
    private File GetPath(){
       // This folder path is also hard-coded in IsPdf and GetFilePath and in PdfBuilder; change it
       // in all of them together or receipts will not be found.
       File  directorio = new File(Environment.getExternalStorageDirectory() + "/Moneylender/Pdf");
       if (!directorio.exists()){
           directorio.mkdirs();
       }
        return directorio;
    }

    /**
     * Metodo Bool para comprobar si existe
     * el recibo.
     * */
    public static boolean IsPdf(String id) {
        // Looks for <id>.pdf where Build writes it, so id must be the same value that was given to
        // setNumRecibo.
        File archivo = new File( Environment.getExternalStorageDirectory() + "/Moneylender/Pdf/"+id+".pdf");
        if(archivo.exists()){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Only builds the path; the file may not exist, so call IsPdf first if that matters.
     */
    public static File GetFilePath(String name) {
        return new File( Environment.getExternalStorageDirectory() + "/Moneylender/Pdf/"+ name +".pdf");
    }
}
