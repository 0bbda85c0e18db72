package cn.pritera.senssunble;

/**
 * One reading from the body-fat scale. Weight is in 0.1 kg; fat, hydration, muscle and bone are in
 * 0.1 %; kcal is the raw figure. getDataType() tells what the reading holds.
 */
public class BodyMeasure {

    /** What a reading holds: 0 weight only, 1 full body composition, 2 raw impedance. */
    public enum DataType {
        WEIGHT(0), BODY_FAT(1), IMPEDANCE(2);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DataType valueOf(int value) {
            for (DataType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("data type " + value);
        }
    }

    private final DataType dataType;
    private final int weightKg;
    private final int fat;
    private final int hydration;
    private final int muscle;
    private final int bone;
    private final int kcal;

    public BodyMeasure(DataType dataType, int weightKg, int fat, int hydration, int muscle, int bone, int kcal) {
        this.dataType = dataType;
        this.weightKg = weightKg;
        this.fat = fat;
        this.hydration = hydration;
        this.muscle = muscle;
        this.bone = bone;
        this.kcal = kcal;
    }

    public DataType getDataType() {
        return dataType;
    }

    /** Weight in 0.1 kg. */
    public int getWeightKg() {
        return weightKg;
    }

    /** Body fat in 0.1 %. */
    public int getFat() {
        return fat;
    }

    /** Hydration in 0.1 %. */
    public int getHydration() {
        return hydration;
    }

    /** Muscle in 0.1 %. */
    public int getMuscle() {
        return muscle;
    }

    /** Bone in 0.1 %. */
    public int getBone() {
        return bone;
    }

    public int getKcal() {
        return kcal;
    }

    @Override
    public String toString() {
        return "BodyMeasure{" +
                "dataType=" + dataType +
                ", weightKg=" + weightKg +
                ", fat=" + fat +
                ", hydration=" + hydration +
                ", muscle=" + muscle +
                ", bone=" + bone +
                ", kcal=" + kcal +
                '}';
    }
}
