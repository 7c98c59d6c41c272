// Stand-in of the Printooth library's printer: appends each job's raw bytes to the file
// <temp folder>/printooth-<address with ':' as '-'>.prn of the paired printer.
package com.mazenrashed.printooth.utilities;

import com.mazenrashed.printooth.data.printable.Printable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Printing {

    private final String address;

    public Printing(String address) {
        this.address = address;
    }

    public static File output(String address) {
        return new File(System.getProperty("java.io.tmpdir"), "printooth-" + address.replace(':', '-') + ".prn");
    }

    public void print(List<Printable> printables) {
        try (FileOutputStream out = new FileOutputStream(output(address), true)) {
            for (Printable printable : printables) {
                out.write(printable.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
