/*
 * Gets and sets the operator attribute of a TModelDetail for Castor through getOperator and
 * setOperator, as registered by TModelDetailDescriptor.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelDetailOperatorHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelDetailDescriptor descriptor;

    TModelDetailOperatorHandler( final TModelDetailDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        // The cast is not guarded, so a wrong object type throws ClassCastException straight to
        // the caller.
        final TModelDetail tmodeldetail = (TModelDetail)object;
        return tmodeldetail.getOperator();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelDetail tmodeldetail = (TModelDetail)object;
            tmodeldetail.setOperator( (java.lang.String) value );
        }
        catch( final Exception exception )
        {
            // Wraps every failure, including a non-String value, in IllegalStateException, keeping
            // only the cause's toString text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // Returns null, since a String attribute has no child object to create.
        return null;
    }
}
