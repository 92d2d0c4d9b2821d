/*
 * Connects the repeated tModel children of a TModelDetail to Castor: newInstance makes an empty
 * TModel for each child, Castor fills it, and setValue appends it through addTModel.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelDetailTModelHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelDetailDescriptor descriptor;

    TModelDetailTModelHandler( final TModelDetailDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        final TModelDetail tmodeldetail = (TModelDetail)object;
        // Returns getTModel's result, which is read when the tModel elements are written out.
        return tmodeldetail.getTModel();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelDetail tmodeldetail = (TModelDetail)object;
            // Adds rather than replaces, so repeated calls build up the collection one tModel per
            // element.
            tmodeldetail.addTModel( (com.sun.xml.registry.uddi.bindingsv2.TModel) value );
        }
        catch( final Exception exception )
        {
            // Any failure, including a value that is not a TModel, leaves as IllegalStateException
            // with only the cause's text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // A fresh TModel is handed out for each tModel child before that child's content is read
        // into it.
        return new TModel();
    }
}
