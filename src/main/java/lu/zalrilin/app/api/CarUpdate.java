/*
 * Request body for changing a car. It holds the car id with the owner's card number and zip code,
 * plus editable fields copied from a Car. createFromCar seeds the plain fields, and callers then
 * set the enum-typed fields, which are stored as codes taken from each enum. Type setters ignore
 * null, so a type that is never set keeps its default: 0 for the int codes, null for vehicleType.
 */
package lu.zalrilin.app.api;

import lu.zalrilin.app.api.enums.EngineType;
import lu.zalrilin.app.api.enums.GearType;
import lu.zalrilin.app.api.enums.PropulsionType;
import lu.zalrilin.app.api.enums.TractionType;
import lu.zalrilin.app.api.enums.VehicleType;

public class CarUpdate {
    private final String carId;
    private final String userCardNumber;
    private final String userZipCode;
    public String carBrand;
    public String carColor;
    public String carMake;
    private int engineType;
    public String firstDate;
    public String garageAddress1;
    public String garageAddress2;
    public String garageCountry;
    public String garageEmail;
    public String garageName;
    public String garagePhone;
    private int gearType;
    private Integer height;
    private Integer length;
    public String numberPlate;
    private String photo;
    private int propulsionType;
    private int tractionType;
    public String vehicleType;
    public String vinNumber;
    private Integer weight;
    private Integer width;

    public CarUpdate(String carId, String userCardNumber, String userZipCode) {
        this.carId = carId;
        this.userCardNumber = userCardNumber;
        this.userZipCode = userZipCode;
    }
     /**
      * Measurements are copied as Car's raw integers in hundredths through package field access,
      * not through its getters, so no rounding occurs. firstDate, photo and the type codes are not
      * copied and must be set separately.
      */
     public static CarUpdate createFromCar(Car car, String userCardNumber, String userZipCode) {
            CarUpdate carUpdate = new CarUpdate(car.id, userCardNumber, userZipCode);

            carUpdate.numberPlate = car.numberPlate;
             carUpdate.garageName = car.garageName;
             carUpdate.carColor = car.color;
             carUpdate.garageAddress1 = car.garageAddress1;
             carUpdate.garageAddress2 = car.garageAddress2;
             carUpdate.carBrand = car.brand;
             carUpdate.carMake = car.make;
             carUpdate.garageCountry = car.garageCountry;
             carUpdate.vinNumber = car.vinNumber;
             carUpdate.weight = car.weight;
             carUpdate.length = car.length;
             carUpdate.width = car.width;
             carUpdate.height = car.height;
             carUpdate.garageEmail = car.garageEmail;
             carUpdate.garagePhone = car.garagePhone;
        return  carUpdate;
     }
    public void setEngineType(EngineType engineType) {
        if (engineType != null){
            // Sends the enum's sendValue code, not its ordinal or name.
            this.engineType = engineType.sendValue;
        }
    }
    public void setGearType(GearType gearType) {
        if (gearType != null){
            this.gearType = gearType.sendValue;
        }
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public void setPropulsionType(PropulsionType propulsionType) {
        if (propulsionType != null){
            // Propulsion reads its code through getIntValue() while engine, gear and traction read
            // sendValue directly.
            this.propulsionType = propulsionType.getIntValue();
        }
    }
    public void setTractionType(TractionType tractionType ) {
        if (tractionType != null){
            this.tractionType = tractionType.sendValue;
        }
    }
    public void setVehicleType(VehicleType vehicleType) {
        if (vehicleType != null){
            // Vehicle type is sent as the enum's string value, unlike the other type codes, which
            // are ints.
            this.vehicleType = vehicleType.value;
        }
    }

}
