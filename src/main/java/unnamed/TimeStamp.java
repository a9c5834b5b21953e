package unnamed;

import java.util.GregorianCalendar;

public final class TimeStamp {
    public int year;
    private int month;
    private int dayOfMonth;
    public String dateText;
    private int hour;
    private int minute;
    private int second;
    private String[] monthNames;

    public TimeStamp() {
        this.monthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        GregorianCalendar gc = new GregorianCalendar();
        gc.get(0);
        this.year = gc.get(1);
        this.month = gc.get(2);
        this.dayOfMonth = gc.get(5);
        gc.get(7);
        this.dateText = this.monthNames[this.month] + " " + this.dayOfMonth + ", " + this.year;
        this.hour = gc.get(11);
        this.minute = gc.get(12);
        this.second = gc.get(13);
    }

    public final String getTimeString() {
        return this.hour + ":" + this.minute + ":" + this.second;
    }
}
