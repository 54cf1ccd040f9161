package com.zalnofen;

/**
 * DealHelper's other name: the callers that say ApiUtils use DealHelper's static members.
 */
public class ApiUtils extends DealHelper {
}
