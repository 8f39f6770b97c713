/*
 * Holds one vehicle record with public identity, plate and garage fields, plus typed accessors
 * over raw stored values. Type codes are kept as strings and become enums only when read. Height,
 * length and width are stored as integers in hundredths and exposed as doubles, so each setter
 * scales up by 100 and each getter divides back down. Weight is stored as a whole number without
 * scaling.
 */
package lu.zalrilin.app.api;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import lu.zalrilin.app.api.enums.EngineType;
import lu.zalrilin.app.api.enums.GearType;
import lu.zalrilin.app.api.enums.PropulsionType;
import lu.zalrilin.app.api.enums.TractionType;
import lu.zalrilin.app.api.enums.VehicleType;

public class Car implements Serializable {
    public String brand;
    public String cardNumber;
    public String color;
    private String engineType;
    public Date firstDate;
    public String garageAddress1;
    public String garageAddress2;
    public String garageCountry;
    public String garageEmail;
    public String garageName;
    public String garagePhone;
    private String gearType;
    Integer height;
    public String id;
    Integer length;
    public String make;
    public String numberPlate;
    public String photoUrl;
    private String propulsionType;
    private String tractionType;
    private String vehicleType;
    public String vinNumber;
    Integer weight;
    Integer width;

    /**
     * Null or whitespace-only codes count as absent and return null without calling the enum
     * lookup.
     */
    public EngineType getEngineType() {
        return engineType == null || engineType.trim().isEmpty() ?
                null : EngineType.getFromString(engineType);
    }

    public GearType getGearType() {
        return gearType == null || gearType.trim().isEmpty() ?
                null : GearType.getFromString(gearType);
    }

    public Double getHeight() {
        // Converts stored hundredths back, e.g. 152 gives 1.52.
        return height == null ?
                null : height / 100.0;
    }

    public Double getLength() {
        return length == null ?
                null : length / 100.0;
    }

    public PropulsionType getPropulsionType() {
        return propulsionType == null || propulsionType.trim().isEmpty() ?
                null : PropulsionType.getFromString(propulsionType);
    }

    public TractionType getTractionType() {
        return tractionType == null || tractionType.trim().isEmpty() ?
                null : TractionType.getFromString(tractionType);
    }

    public VehicleType getVehicleType() {
        return vehicleType == null || vehicleType.trim().isEmpty() ?
                null : VehicleType.getFromString(vehicleType);
    }

    public Integer getWeight() {
        return weight == null ?
                null : weight;
    }

    public Double getWidth() {
        return width == null ?
                null : width / 100.0;
    }

    public void setHeight(Double height) {
        // BigDecimal.valueOf works from the double's decimal text, so 1.52 becomes exactly 152
        // after the point moves; intValue drops any further digits, e.g. 1.525 gives 152. A null
        // argument throws on unboxing.
        BigDecimal height100 = BigDecimal.valueOf(height).movePointRight(2);
        this.height = height100.intValue();
    }

    public void setLength(Double length) {
        BigDecimal length100 = BigDecimal.valueOf(length).movePointRight(2);
        this.length = length100.intValue();
    }

    public void setWeight(Double weight) {
        // Truncates toward zero, e.g. 1250.9 stores 1250; a null argument throws on unboxing.
        this.weight = weight.intValue();
    }

    public void setWidth(Double width) {
        BigDecimal width100 = BigDecimal.valueOf(width).movePointRight(2);
        this.width = width100.intValue();
    }
}
