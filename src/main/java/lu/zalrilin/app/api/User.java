/*
 * Member profile from the API. Its helpers treat the stored mobile number as "+prefix number" and
 * split it into prefix and number. setPhoneNumber writes that form and equalsPhoneNumber compares
 * against it. Card type is kept as raw text and converted when read.
 */
package lu.zalrilin.app.api;

import java.util.Arrays;
import java.util.Date;

import lu.zalrilin.app.api.enums.CardType;

public class User {
    public String additionalAddress;
    public String address;
    public Date birthDate;
    public long cardNumber;
    private String cardType;
    public String city;
    public String error;
    public Date expiryDate;
    public String firstName;
    public String lastName;
    private String mobilePhoneNumber;
    public String zipCode;

    public boolean equalsPhoneNumber(String prefix, String number) {
        prefix = "+" + prefix;
        // Throws NullPointerException when no mobile number is stored; prefix 352 with number 123
        // matches only "+352 123".
        return mobilePhoneNumber.equals(prefix + " " + number);
    }

    public CardType getCardType() {
        return CardType.getFromApiName(cardType);
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getName() {
        return firstName + " " + lastName;
    }

    public String getPhoneNumber() {
        // With exactly one space, the part after it is the number, e.g. "+352 123" gives "123".
        if (mobilePhoneNumber != null && mobilePhoneNumber.split(" ").length == 2)
            return mobilePhoneNumber.replace("+","").split(" ")[1];

        // Without a space, strips "+" and the first match of the detected prefix, e.g. "+352123"
        // gives "123"; no detected prefix returns empty text.
        if (getPhonePrefix() != null && getPhonePrefix().length() > 0)
            return mobilePhoneNumber.replace("+","").replaceFirst(getPhonePrefix(), "");

        return "";
    }

    public String getPhonePrefix() {
        if (mobilePhoneNumber != null && mobilePhoneNumber.split(" ").length == 2)
            return mobilePhoneNumber.replace("+","").split(" ")[0];

        // Tries the fixed codes in list order and returns empty text when none match or no number
        // is stored.
        if (mobilePhoneNumber != null)
            for (String prefix : Arrays.asList("352", "33", "32", "49", "41"))
                if (mobilePhoneNumber.startsWith("+" + prefix))
                    return prefix;

        return "";
    }

    public void setPhoneNumber(String prefix, String number) {
        prefix = "+" + prefix;
        // Stored with a single space so that getPhonePrefix and getPhoneNumber can split it back.
        mobilePhoneNumber = prefix + " " + number;
    }

    @Override
    public String toString() {
        return "User{" +
                "cardNumber=" + cardNumber +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", address='" + address + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", city='" + city + '\'' +
                ", error='" + error + '\'' +
                ", additionalAddress='" + additionalAddress + '\'' +
                ", mobilePhoneNumber='" + mobilePhoneNumber + '\'' +
                ", birthDate=" + birthDate +
                ", expiryDate=" + expiryDate +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
