/*
 * Gets and sets the optional truncated attribute of a TModelDetail for Castor through getTruncated
 * and setTruncated. TModelDetailDescriptor wraps this handler in an EnumFieldHandler.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelDetailTruncatedHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelDetailDescriptor descriptor;

    TModelDetailTruncatedHandler( final TModelDetailDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        final TModelDetail tmodeldetail = (TModelDetail)object;
        // Returns a Truncated value or null; the enclosing EnumFieldHandler turns it into
        // attribute text.
        return tmodeldetail.getTruncated();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelDetail tmodeldetail = (TModelDetail)object;
            // The value is already a Truncated here, because the EnumFieldHandler wrapper
            // converted the attribute text first.
            tmodeldetail.setTruncated( (com.sun.xml.registry.uddi.bindingsv2.types.Truncated) value );
        }
        catch( final Exception exception )
        {
            // Failures, a bad cast included, are rethrown as IllegalStateException with only the
            // cause's toString text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // An enum attribute has no child object to create, so null is returned.
        return null;
    }
}
