/*
 * Holds one view's catalog attributes in memory: schema id, view id, name, check option,
 * definition text and two flags. An instance is either built empty and filled through the setters,
 * or built from a syscatViews catalog entry plus a name resolved elsewhere. Until set, the check
 * option is "N" and both flags are false.
 */
package com.taldevex.def;

import com.taldevex.syscat.syscatViews;

/**
 * This is an in-memory representation of a VIEW.
 *
 */

public class defView {
  private int m_SchemaId;
  private int m_ViewId; //Relid of the View
  private boolean m_ForceNonComposable = false;
  private boolean m_IsUpdateable = false;
  private defTableName m_ViewName;
  private String m_CheckOption = "N";
  private String m_ViewText;
  private int m_TableType;

  public final int getSchemaId() {
    return m_SchemaId;
  }

  public final int getViewId() {
    return m_ViewId;
  }

  public defView() {
  }

  public final boolean getForceNonComposable() {
    return m_ForceNonComposable;
  }

  public final boolean getIsUpdateable() {
    return m_IsUpdateable;
  }

  public void setSchemaId(int schemaid) {
    m_SchemaId = schemaid;
  }

  public void setViewId(int viewid) {
    m_ViewId = viewid;
  }

  public void setForceNonComposable(boolean forcenoncomposable) {
    m_ForceNonComposable = forcenoncomposable;
  }

  public void setIsUpdateable(boolean isupdateable) {
    m_IsUpdateable = isupdateable;
  }

  public final defTableName getViewName() {
    return m_ViewName;
  }

  public void setViewName(defTableName name) {
    m_ViewName = name;
  }

  public final String getCheckOption() {
    return m_CheckOption;
  }

  public final String getViewText() {
    return m_ViewText;
  }

  public void setCheckOption(String checkopt) {
    m_CheckOption = checkopt;
  }

  public void setViewText(String viewText) {
    m_ViewText = viewText;
  }

  /**
   * Copies the catalog entry field by field; the name comes from the caller, and the
   * force-noncomposable flag keeps its default of false.
   */
  public defView(syscatViews view, defTableName name) {
    m_SchemaId = view.getSchemaId();
    m_ViewName = name;
    m_ViewId = view.getViewId();
    // The catalog holds updatability as an int, and only exactly 1 maps to true, so 0 or any other
    // value reads as not updateable.
    m_IsUpdateable = (view.getIsUpdateable() ==1 );
    m_CheckOption = view.getCheckOption();
    m_ViewText = view.getViewDefinition();
  }

}
