// Stand-in of the Printooth library (not served by any registry): only the members the app calls.
// A printer is a device, so the printer here writes each job's raw bytes to a file named after the
// paired printer's address under the temp folder, where a run can read what was printed.
package com.mazenrashed.printooth;

import com.mazenrashed.printooth.utilities.Printing;

public final class Printooth {

    public static final Printooth INSTANCE = new Printooth();

    private String address;

    private Printooth() {
    }

    public boolean hasPairedPrinter() {
        return address != null;
    }

    public void setPrinter(String name, String address) {
        this.address = address;
    }

    public void removeCurrentPrinter() {
        address = null;
    }

    public Printing printer() {
        return new Printing(address);
    }
}
