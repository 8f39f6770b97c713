/*
 * Builds the text of an emergency-call SMS from a member, an optional car and a phone number, with
 * mileage and location filled in afterwards. getSmsText joins the fields with '#', adding car id
 * and km only when a car id is set.
 */
package lu.zalrilin.app.api;

public class Ecall {
    public String actualKm;
    public String city;
    public String comment;
    public String country;
    /**
     * Null means there is no car, which selects the shorter SMS format.
     */
    public Long carId = null;
    public double latitude;
    public double longitude;
    public String mobilePhoneNumber;
    public String streetname;
    public String zipCode;
    public String cardNumber;

    /*
     * {Card Number}#{Zip Code}#{Mobile phone number}#{Car ID}#{Recorded KM}#{Latitude}#{Longitude}
     * Without a car: {Card Number}#{Zip Code}#{Mobile phone number}#{Latitude}#{Longitude}
     */
    public Ecall(Car car, User member, String fullFormattedPhone) {
        this.zipCode = member.zipCode;
        this.cardNumber = String.valueOf(member.cardNumber);

        this.mobilePhoneNumber = fullFormattedPhone;

        if (car != null) {
            // Throws NumberFormatException when the car id is not numeric.
            this.carId = Long.parseLong(car.id);
        }
    }

    /**
     * Card number and zip code stay null, and String.format prints them as the text "null".
     */
    public Ecall(String fullFormattedPhone) {
        this.mobilePhoneNumber = fullFormattedPhone;
    }

    public String getSmsText() {
        if (carId == null) {
            return String.format(
                    "%s#%s#%s#%s#%s",
                    cardNumber,
                    zipCode,
                    mobilePhoneNumber,
                    latitude,
                    longitude
            );
        } else {
            // Blank or missing mileage is sent as 0, e.g. carId 12 with no km gives
            // "...#12#0#lat#lon".
            String km = actualKm == null || actualKm.length() == 0 ? "0" : actualKm;
            return String.format("%s#%s#%s#%s#%s#%s#%s",
                    cardNumber,
                    zipCode,
                    mobilePhoneNumber,
                    carId,
                    km,
                    latitude,
                    longitude
            );
        }
    }
}
