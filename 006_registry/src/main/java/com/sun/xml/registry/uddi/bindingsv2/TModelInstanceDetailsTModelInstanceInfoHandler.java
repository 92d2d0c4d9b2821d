/*
 * Connects the repeated tModelInstanceInfo children of a TModelInstanceDetails to Castor.
 * newInstance supplies an empty TModelInstanceInfo for each child, Castor fills it from the
 * element, and setValue appends it through addTModelInstanceInfo. getValue hands back the stored
 * children when writing.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelInstanceDetailsTModelInstanceInfoHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelInstanceDetailsDescriptor descriptor;

    TModelInstanceDetailsTModelInstanceInfoHandler( final TModelInstanceDetailsDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        final TModelInstanceDetails tmodelinstancedetails = (TModelInstanceDetails)object;
        // A wrong object type throws ClassCastException here, since this cast sits outside any try
        // block.
        return tmodelinstancedetails.getTModelInstanceInfo();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelInstanceDetails tmodelinstancedetails = (TModelInstanceDetails)object;
            // Adds to the existing children instead of replacing them, one TModelInstanceInfo per
            // call.
            tmodelinstancedetails.addTModelInstanceInfo( (com.sun.xml.registry.uddi.bindingsv2.TModelInstanceInfo) value );
        }
        catch( final Exception exception )
        {
            // Any failure, a bad cast included, leaves as IllegalStateException carrying only the
            // cause's toString text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // A fresh TModelInstanceInfo is made for each child element, so filled objects are never
        // shared between children.
        return new TModelInstanceInfo();
    }
}
