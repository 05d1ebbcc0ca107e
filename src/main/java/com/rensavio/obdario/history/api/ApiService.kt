/*
 * Declares an empty ApiService interface for the history package.
 */
package com.rensavio.obdario.history.api

interface ApiService
