/*
 * JAXB root element vm. Each TVariable is written and read as a variable child element, in list
 * order.
 */
package com.zenridor.core.filetype.vm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a tag table file: its variables, mapped to XML by field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"variable"})
@XmlRootElement(name = "vm")
public class Vm {

    // JAXB fills this field directly when reading. It stays null for a new Vm until getVariable()
    // is called.
    protected List<TVariable> variable;

    /**
     * Gets the value of the variable property. This is the live list, not a copy, so changes to it
     * are kept; it is created on the first call.
     */
    public List<TVariable> getVariable() {
        if (variable == null) {
            variable = new ArrayList<>();
        }
        return this.variable;
    }
}
