package com.cyrivio.kuira.core.connector.model
