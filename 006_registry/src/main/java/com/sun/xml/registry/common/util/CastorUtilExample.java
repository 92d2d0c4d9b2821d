/*
 * Command-line example of CastorUtil in two steps. It builds a find_service request with generic
 * 2.0, the business key from the second argument and one Name for each further argument, and
 * prints the marshalled text. It then reads the response file named by the first argument,
 * unmarshals it by its root element's local name and prints the result's properties recursively.
 * print walks the bound objects by reflection, so any binding class with getters can be shown
 * without code of its own.
 */
package com.sun.xml.registry.common.util;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import com.sun.xml.registry.uddi.bindingsv2.Find_Service;
import com.sun.xml.registry.uddi.bindingsv2.Name;

/**
 * Example of CastorUtil: marshals a find_service request built from the arguments, then reads a
 * UDDI v2 response document, named by its root element, and prints the fields of what it holds.
 * Usage: CastorUtilExample response.xml businessKey [name ...]
 */
public class CastorUtilExample {

    public static void main(String[] args) throws Exception {
        // With fewer than two arguments there is no file or business key, so the program prints
        // usage and exits with status 1.
        if (args.length < 2) {
            System.err.println("usage: CastorUtilExample response.xml businessKey [name ...]");
            System.exit(1);
        }
        CastorUtil util = CastorUtil.getInstance();

        Find_Service request = new Find_Service();
        request.setGeneric("2.0");
        request.setBusinessKey(args[1]);
        for (int i = 2; i < args.length; i++) {
            Name name = new Name();
            name.setContent(args[i]);
            request.addName(name);
        }
        System.out.println(util.marshalObject(request));

        String elementName;
        // The file is opened twice. The first StAX reader only finds the root element, skipping
        // whitespace and comments, and that element's local name is passed to unmarshalObject. The
        // stream the first reader consumed cannot be reused, so a second one is opened.
        try (Reader in = new FileReader(args[0])) {
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(in);
            reader.nextTag();
            elementName = reader.getLocalName();
        }
        try (Reader in = new FileReader(args[0])) {
            print(util.unmarshalObject(elementName, in), elementName, "");
        }
    }

    /** Prints each property the getters of a bound object give, and those of the objects it holds. */
    static void print(Object value, String label, String indent) throws Exception {
        if (value == null) {
            return;
        }
        if (value.getClass().isArray()) {
            Object[] items = (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                print(items[i], label + "[" + i + "]", indent);
            }
            return;
        }
        // Values outside the bindingsv2 package, such as Strings, and enums inside it are printed
        // with toString; only binding classes are expanded.
        if (!value.getClass().getName().startsWith("com.sun.xml.registry.uddi.bindingsv2.")
                || value.getClass().isEnum()) {
            System.out.println(indent + label + " = " + value);
            return;
        }
        System.out.println(indent + label + " (" + value.getClass().getSimpleName() + ")");
        Method[] methods = value.getClass().getMethods();
        // getMethods returns methods in no fixed order, so sorting them by name keeps the output
        // stable. Only getters declared by the class itself are printed, which leaves out
        // getClass.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.getName().startsWith("get") && method.getParameterCount() == 0
                    && method.getDeclaringClass() == value.getClass()) {
                // The label drops the get prefix, so getBusinessKey prints as BusinessKey, and
                // each nesting level adds two spaces of indent.
                print(method.invoke(value), method.getName().substring(3), indent + "  ");
            }
        }
    }
}
