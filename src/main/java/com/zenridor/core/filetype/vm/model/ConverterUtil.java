/*
 * Converts variable-table rows, each a Vector of column values, into TVariable beans and back into
 * String rows, and turns model objects into XML and back with JAXB. Each column keeps its raw text
 * as a TType value. For block type, block number and access type, a derived realvalue is also
 * looked up through DataBindingUtils. Columns past the eighth are optional when reading, while
 * writing always produces all eleven. The XML methods print any exception and return null.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.libs.DataBindingUtils;
import com.zenridor.libs.Logo8;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class ConverterUtil {
	//先从0开始，但是从第二列开始算，索引是1，因为第一列是原始ID。
	private static final int ID = 0;
	private static final int INDEX = 1;
	private static final int NAME = 2;
	private static final int DEVICE_NAME = 3;
	private static final int BLOCK_TYPE = 4;
	private static final int BLOCK_NUM = 5;
	private static final int TYPE = 6;
	private static final int LENGTH = 7;
	private static final int BLOCK_FORMAT = 8;
	private static final int DECIMAL_PLACES = 9;

	/**
	 * Last column, so a full row has eleven entries, indexes 0 to 10.
	 */
	private static final int COLOR = 10;

	/**
	 * Every element must be a Vector. Null and empty rows are skipped, but any other row needs at
	 * least eight entries, all Strings, or Vector.get or the casts throw. Column 1 is never read,
	 * so the result's order follows the array's order.
	 */
	public static List<TVariable> arrayToList(Object[] objs) {
		List<TVariable> variables = new ArrayList<>();
		if (null != objs && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Vector vector = (Vector) objs[i];
				if (null != vector && vector.size() > 0) {
					TVariable variable = new TVariable();
					variable.setId((String) vector.get(ID));
					variable.setName((String) vector.get(NAME));
					variable.setDeviceName((String) vector.get(DEVICE_NAME));
					TType blockType = new TType();
					String blockTypeValue = (String)vector.get(BLOCK_TYPE);
					blockType.setValue(blockTypeValue);
					blockType.setRealvalue(DataBindingUtils.getRangeByBlockType(blockTypeValue));
					variable.setBlockType(blockType);
					TType blockNum = new TType();
					String blockNumValue = (String) vector.get(BLOCK_NUM);
					blockNum.setValue(blockNumValue);
					blockNum.setRealvalue(DataBindingUtils.getAddressByBlockNumberOrVM(blockNumValue));
					variable.setBlockNum(blockNum);
					TType type = new TType();
					String typeValue = (String)vector.get(TYPE);
					type.setValue(typeValue);
					type.setRealvalue(DataBindingUtils.getTypeByAccessMode(typeValue));
					variable.setType(type);
					TType length = new TType();
					String lengthValue = (String)vector.get(LENGTH);
					length.setValue(lengthValue);
					length.setRealvalue(lengthValue);
					variable.setLength(length);

					// Color, block format and decimal places are set only for rows longer than
					// eight columns; a column the row does not reach gives null.
					if (vector.size() > BLOCK_FORMAT) {
						TType color = new TType();
						String colorValue = vector.size() > COLOR ? (String)vector.get(COLOR) : null;
						color.setValue(colorValue);
						color.setRealvalue(colorValue);
						variable.setColor(color);
						variable.setBlockFormat((String)vector.get(BLOCK_FORMAT));
						String decimal = getDecimalPlaceByBlockType(blockTypeValue, vector.size() > DECIMAL_PLACES ? (String)vector.get(DECIMAL_PLACES) : null);
						variable.setDecimalPlaces(decimal);
					}
					variables.add(variable);
				}
			}
		}
		return variables;
	}


	/**
	 * Block types listed in Logo8.NON_DECIMAL_BLOCKTYPES always get "0", whatever the row says;
	 * any other type keeps the given value, which may be null.
	 */
	private static String getDecimalPlaceByBlockType(String blockType, String decimalPlace) {
		String[] arr = Logo8.NON_DECIMAL_BLOCKTYPES;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].equals(blockType)) {
				return "0";
			}
		}
		return decimalPlace;
	}

	/**
	 * A null or empty list gives a zero-length array. Each variable needs block type, block
	 * number, type and length set, or the getValue calls throw. A missing color just gives a null
	 * last entry, because getColor creates one.
	 */
	public static String[][] listToArray(List<TVariable> variables) {
		if (null != variables && variables.size() > 0) {
			String[][] data = new String[variables.size()][];
			for (int i = 0; i < variables.size(); i++) {
				TVariable variable = variables.get(i);
				// The index entry is the list position, so the first row gets "0", whatever index
				// the rows had when read.
				String[] vector = {
                    variable.getId(),
                    String.valueOf(i),
                    variable.getName(),
                    variable.getDeviceName(),
                    variable.getBlockType().getValue(),
                    variable.getBlockNum().getValue(),
                    variable.getType().getValue(),
                    variable.getLength().getValue(),
                    variable.getBlockFormat(),
                    variable.getDecimalPlaces(),
                    variable.getColor().getValue()
                };
				data[i] = vector;
			}
			return data;
		}
		return new String[][]{};
	}
	
	/**
	 * Builds a JAXB context for the whole model package through the object's class loader on every
	 * call, and returns indented XML.
	 */
	public static String convertToXml(Object obj) {
	    String result = null;
        try {
            JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", obj.getClass().getClassLoader());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;	
	}
	
	/**
	 * Null input gives null, and so does any parse or binding failure, after its stack trace is
	 * printed. The cast to T is unchecked, so XML whose root binds to another class fails with a
	 * ClassCastException where the caller uses the result.
	 */
	public static <T> T converyToJavaBean(String xml, Class<T> c) {
	    if (null == xml) return null;
	    T t = null;
	    try {
	        JAXBContext context = JAXBContext.newInstance("com.zenridor.core.filetype.vm.model", c.getClassLoader());
	        Unmarshaller unmarshaller = context.createUnmarshaller();
	        // parse without DTDs and external entities
	        XMLInputFactory inputFactory = XMLInputFactory.newFactory();
	        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
	        XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(xml));
	        t = (T)unmarshaller.unmarshal(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
	    return t;
	}
}
