package co.garrivik.oper.model;

import java.io.Serializable;

/**
 * What the host's AdListener receives.
 */
public class AdBase implements Serializable {
}
