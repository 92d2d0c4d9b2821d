/*
 * Connects the repeated tModelInfo children of a TModelInfos to Castor: newInstance makes an empty
 * TModelInfo, Castor fills it, and setValue appends it through addTModelInfo.
 */
package com.sun.xml.registry.uddi.bindingsv2;

class TModelInfosTModelInfoHandler extends org.exolab.castor.xml.XMLFieldHandler
{

    private final TModelInfosDescriptor descriptor;

    TModelInfosTModelInfoHandler( final TModelInfosDescriptor descriptor )
    {
        super();
        this.descriptor = descriptor;
    }

    public Object getValue( final Object object ) throws IllegalStateException
    {
        final TModelInfos tmodelinfos = (TModelInfos)object;
        // Returns getTModelInfo's result, read when the tModelInfo elements are written.
        return tmodelinfos.getTModelInfo();
    }

    public void setValue( final Object object, final Object value ) throws IllegalStateException, IllegalArgumentException
    {
        try
        {
            final TModelInfos tmodelinfos = (TModelInfos)object;
            // Appends instead of replacing, so each call adds one more TModelInfo.
            tmodelinfos.addTModelInfo( (com.sun.xml.registry.uddi.bindingsv2.TModelInfo) value );
        }
        catch( final Exception exception )
        {
            // Failures, including a value that is not a TModelInfo, are rethrown as
            // IllegalStateException with only the cause's text.
            throw new IllegalStateException( exception.toString() );
        }
    }

    public Object newInstance( final Object parent )
    {
        // Each tModelInfo child gets a fresh, empty TModelInfo to be filled.
        return new TModelInfo();
    }
}
