package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A tag table entry mapped to XML by field. The elements are written in propOrder sequence, not in
 * the order the fields are declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariable", propOrder = {"id", "name", "deviceName", "dataType", "blockType", "blockNum", "type", "length", "blockFormat", "decimalPlaces", "color"})
public class TVariable {

    @XmlElement(required = true)
    protected String id;

    @XmlElement(required = true)
    protected String deviceName;

    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String dataType;
    @XmlElement(required = true)
    protected TType blockType;
    @XmlElement(required = true)
    protected TType blockNum;
    @XmlElement(required = true)
    protected TType type;
    @XmlElement(required = true)
    protected TType length;


    @XmlElement(required = false)
    protected TType color;
    @XmlElement(required = false)
    protected String blockFormat;
    @XmlElement(required = false)
    protected String decimalPlaces;


    // A missing color is replaced by an empty TType and kept. After this call the variable is no
    // longer without a color.
    public TType getColor() {
        if (null == color) {
            color = new TType();
        }
        return color;
    }

    public void setColor(TType color) {
        this.color = color;
    }

    public String getBlockFormat() {
        return blockFormat;
    }

    public void setBlockFormat(String blockFormat) {
        this.blockFormat = blockFormat;
    }

    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Gets the value of the id property.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     */
    public void setId(String value) {
        this.id = value;
    }

    // Null becomes "" and is stored, so callers can compare without a null check.
    public String getDeviceName() {
        if (null == deviceName) {
            deviceName = "";
        }
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Gets the value of the name property.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String value) {
        this.dataType = value;
    }

    /**
     * Gets the value of the blockType property.
     */
    public TType getBlockType() {
        return blockType;
    }

    /**
     * Sets the value of the blockType property.
     */
    public void setBlockType(TType value) {
        this.blockType = value;
    }

    /**
     * Gets the value of the blockNum property.
     */
    public TType getBlockNum() {
        return blockNum;
    }

    /**
     * Sets the value of the blockNum property.
     */
    public void setBlockNum(TType value) {
        this.blockNum = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is
     * {@link TType }
     */
    public TType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is
     *              {@link TType }
     */
    public void setType(TType value) {
        this.type = value;
    }

    /**
     * Gets the value of the length property.
     */
    public TType getLength() {
        return length;
    }

    /**
     * Sets the value of the length property.
     */
    public void setLength(TType value) {
        this.length = value;
    }
}
