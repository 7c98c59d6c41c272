// Stand-in of the money-lender app's server, for development and tests: loans, their fees and
// payments, and the figures computed from them (the rules are at the top of StubServer.java).
package moneylender.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Loans kept in memory. Money is held in cents and written out as amounts with two decimals. */
final class Ledger {
    static final String NO_DATE = "1753-01-01";

    private static final Gson GSON = new Gson();

    /** A JSON object of the given keys and values, in that order. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static JsonObject merge(JsonObject o, JsonObject more) {
        for (String k : more.keySet()) o.add(k, more.get(k));
        return o;
    }

    static double money(long cents) { return cents / 100.0; }

    static long cents(double amount) { return Math.round(amount * 100); }

    static LocalDate next(LocalDate d, String frequency) {
        return "M".equals(frequency) ? d.plusMonths(1) : d.plusDays(stepDays(frequency));
    }

    static int stepDays(String frequency) {
        switch (String.valueOf(frequency)) {
            case "D": return 1;
            case "I": return 2;
            case "S": return 7;
            case "Q": return 15;
            case "M": return 30;
            default: throw new IllegalArgumentException("unknown frequency " + frequency);
        }
    }

    static final class Fee {
        final int number;
        final LocalDate date;
        final long capital, interest;
        long paidCapital, paidInterest;
        /** Late charge fixed by earlier payments and not yet paid, and the day it was fixed on. */
        long lateOwed;
        LocalDate lateFrom;

        Fee(int number, LocalDate date, long capital, long interest) {
            this.number = number; this.date = date; this.capital = capital; this.interest = interest;
            this.lateFrom = date;
        }

        long balance() { return capital + interest - paidCapital - paidInterest; }

        boolean overdue(LocalDate day) { return balance() > 0 && date.isBefore(day); }

        /** Late charge on day: balance x rate / 100 x days overdue / 30 (plus what was fixed before). */
        long late(LocalDate day, double lateRate) {
            if (!overdue(day)) return lateOwed;
            long days = Math.max(0, ChronoUnit.DAYS.between(lateFrom, day));
            return lateOwed + Math.round(balance() * lateRate / 100 * days / 30);
        }
    }

    static final class Pay {
        int id;
        String date, created, concept;
        long amount, capital, interest, late, balanceAfter;
    }

    static final class Loan {
        int id, userId, clientId, term;
        String date, firstDate, frequency, modality;
        double rate, lateRate, amount;
        boolean notSaturday, notSunday;
        final List<Fee> fees = new ArrayList<>();
        final List<Pay> payments = new ArrayList<>();

        static Loan of(JsonObject o) {
            Loan l = new Loan();
            l.id = o.get("LoanID").getAsInt();
            l.userId = o.get("UserID").getAsInt();
            l.clientId = o.get("ClientID").getAsInt();
            l.term = o.get("Term").getAsInt();
            l.date = LocalDate.parse(o.get("Date").getAsString()).toString();
            l.firstDate = LocalDate.parse(o.get("FirstDate").getAsString()).toString();
            l.frequency = o.get("Frequency").getAsString();
            l.modality = o.has("Modality") ? o.get("Modality").getAsString() : "";
            l.rate = o.get("InterestRate").getAsDouble();
            l.lateRate = o.get("LateRate").getAsDouble();
            l.amount = o.get("Amount").getAsDouble();
            l.notSaturday = o.has("NotSaturday") && o.get("NotSaturday").getAsBoolean();
            l.notSunday = o.has("NotSunday") && o.get("NotSunday").getAsBoolean();
            if (l.term < 1) throw new IllegalArgumentException("loan " + l.id + ": Term must be at least 1");
            long whole = cents(l.amount);
            long capital = Math.round((double) whole / l.term);
            long interest = Math.round(whole * l.rate / 100 * stepDays(l.frequency) / 360);
            LocalDate d = LocalDate.parse(l.firstDate);
            for (int n = 1; n <= l.term; n++, d = next(d, l.frequency)) {
                l.fees.add(new Fee(n, d, n < l.term ? capital : whole - capital * (l.term - 1), interest));
            }
            return l;
        }

        long balance() { return fees.stream().mapToLong(Fee::balance).sum(); }

        long late(LocalDate day) { return fees.stream().mapToLong(f -> f.late(day, lateRate)).sum(); }

        long feeValue() { return fees.get(0).capital + fees.get(0).interest; }

        boolean hasFeeDue(LocalDate day) {
            return fees.stream().anyMatch(f -> f.balance() > 0 && !f.date.isAfter(day));
        }

        Pay lastPayment() {
            Pay last = null;
            for (Pay p : payments) if (last == null || p.date.compareTo(last.date) >= 0) last = p;
            return last;
        }

        /**
         * Splits amount (cents) as of day: first the late charges, then fee by fee in date order,
         * interest before capital. With commit the payment is recorded and the fees lowered.
         */
        Pay split(long amount, LocalDate day, boolean commit) {
            long left = amount;
            long[][] parts = new long[fees.size()][3];
            for (int i = 0; i < fees.size(); i++) {
                parts[i][0] = Math.min(left, fees.get(i).late(day, lateRate));
                left -= parts[i][0];
            }
            for (int i = 0; i < fees.size() && left > 0; i++) {
                Fee f = fees.get(i);
                parts[i][1] = Math.min(left, f.interest - f.paidInterest);
                left -= parts[i][1];
                parts[i][2] = Math.min(left, f.capital - f.paidCapital);
                left -= parts[i][2];
            }
            Pay p = new Pay();
            p.date = day.toString();
            List<String> lines = new ArrayList<>();
            DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            for (int i = 0; i < fees.size(); i++) {
                long[] part = parts[i];
                if (part[0] + part[1] + part[2] == 0) continue;
                Fee f = fees.get(i);
                p.late += part[0];
                p.interest += part[1];
                p.capital += part[2];
                lines.add(String.format(Locale.US, "Cuota %d (%s): mora %.2f, interés %.2f, capital %.2f",
                        f.number, f.date.format(shown), money(part[0]), money(part[1]), money(part[2])));
                if (commit) {
                    f.lateOwed = f.late(day, lateRate) - part[0];
                    if (day.isAfter(f.lateFrom)) f.lateFrom = day;
                    f.paidInterest += part[1];
                    f.paidCapital += part[2];
                }
            }
            p.amount = p.late + p.interest + p.capital;
            p.concept = String.join("\n", lines);
            if (commit) {
                p.balanceAfter = balance();
                payments.add(p);
            }
            return p;
        }

        JsonObject payment(Pay p) {
            return obj("PaymentID", p.id, "UserID", userId, "LoanID", id, "ClientID", clientId, "Date", p.date,
                    "Amount", money(p.amount), "Capital", money(p.capital), "Interest", money(p.interest),
                    "LatePayment", money(p.late), "Concept", p.concept);
        }

        JsonObject receipt(Pay p, JsonObject client) {
            JsonObject o = payment(p);
            names(o, client);
            return merge(o, obj("Frequency", frequency, "Term", term, "AmountLoan", amount, "Fee", money(feeValue()),
                    "Balance", money(p.balanceAfter), "Created", p.created));
        }

        JsonObject json(LocalDate today, JsonObject client) {
            JsonObject o = obj("Error", 0, "LoanID", id, "ClientID", clientId);
            names(o, client);
            JsonArray pays = new JsonArray(), list = new JsonArray();
            long paid = 0, totalInterest = 0;
            for (Pay p : payments) { pays.add(payment(p)); paid += p.amount; }
            for (Fee f : fees) {
                long late = f.late(today, lateRate);
                list.add(obj("Number", f.number, "LoanID", id, "Date", f.date.toString(),
                        "ExpiredDays", f.overdue(today) ? ChronoUnit.DAYS.between(f.date, today) : 0,
                        "Capital", money(f.capital), "Interest", money(f.interest), "Value", money(f.capital + f.interest),
                        "Balance", money(f.balance()), "Debt", money(f.balance() + late), "Late", money(late)));
                totalInterest += f.interest;
            }
            Pay last = lastPayment();
            return merge(o, obj("UserID", userId, "Date", date, "FirstDate", firstDate, "Payments", pays, "Fees", list,
                    "Modality", modality, "Term", term, "Frequency", frequency, "InterestRate", rate, "LateRate", lateRate,
                    "Amount", amount, "Fee", money(feeValue()), "Balance", money(balance()),
                    "TotalInterest", money(totalInterest), "EndDate", fees.get(fees.size() - 1).date.toString(),
                    "DateLastPayment", last == null ? NO_DATE : last.date, "LastPayment", last == null ? 0 : money(last.amount),
                    "LatePayment", money(late(today)), "ValuePaid", money(paid),
                    "HasFeeToday", fees.stream().anyMatch(f -> f.balance() > 0 && f.date.equals(today)),
                    "NotSaturday", notSaturday, "NotSunday", notSunday));
        }

        private static void names(JsonObject o, JsonObject client) {
            o.addProperty("FirstName", client == null ? "" : client.get("FirstName").getAsString());
            o.addProperty("LastName", client == null ? "" : client.get("LastName").getAsString());
        }
    }
}
