/*
 * Gets and sets the name child of a TModelInfo for Castor: newInstance supplies an empty Name,
 * Castor fills it from the element, and setValue stores it through setName.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelInfoNameHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelInfoDescriptor descriptor;

    TModelInfoNameHandler( final TModelInfoDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        final TModelInfo tmodelinfo = (TModelInfo)object;
        return tmodelinfo.getName();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelInfo tmodelinfo = (TModelInfo)object;
            // Replaces any earlier Name, matching the single-valued setting in
            // TModelInfoDescriptor.
            tmodelinfo.setName( (com.sun.xml.registry.uddi.bindingsv2.Name) value );
        }
        catch( final Exception exception )
        {
            // Any failure, including a value that is not a Name, leaves as IllegalStateException
            // with only the cause's text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // Each name element gets a fresh Name object to be filled.
        return new Name();
    }
}
