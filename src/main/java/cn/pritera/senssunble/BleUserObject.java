/*
 * Holds a message that SibuBleAPI posts on the event bus: its kind, a serial number, and height,
 * age and sex, which stay zero unless set.
 */
package cn.pritera.senssunble;

public class BleUserObject {
    public enum FLAG {
        DataCommunBuffer, FatTestBuffer
    }
    public FLAG flag;
    public int height = 0;
    public int age = 0;
    public int sex = 0;
    public int SerialNum = 0;

    public BleUserObject(FLAG flag, int serialNum) {
        this.flag = flag;
        this.SerialNum = serialNum;
    }

}
